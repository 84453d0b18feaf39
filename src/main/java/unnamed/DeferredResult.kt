/*
 * Implements uz over wj1 created active: the optional parent goes to b0 at construction, await,
 * getCompleted and onAwait read through inherited members, and both completion paths end in h0.
 */
package unnamed

internal class DeferredResult(parent: oj1?) : wj1(active = true), uz<Any?> {

    init {
        b0(parent)
    }

    override fun T(): Boolean = true

    override fun getCompleted(): Any? = O()

    override val onAwait: k43<Any?>
        get() = S() as k43<Any?>

    override suspend fun await(): Any? = B()

    override fun h(value: Any?): Boolean = h0(value)

    override fun a(e: Throwable): Boolean = h0(a00(e))
}
