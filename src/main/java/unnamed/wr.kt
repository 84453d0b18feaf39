/*
 * Collects every flow in flows at once, each in its own coroutine launched in the producer scope,
 * all feeding one collector built from that scope, so their items arrive interleaved.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class wr<T>(
    private val flows: Iterable<k11<T>>,
    context: j50 = ms0,
    capacity: Int = -2,
    onBufferOverflow: rn = rn.SUSPEND
) : or<T>(context, capacity, onBufferOverflow) {

    override suspend fun h(scope: vn2<T>) {
        val collector = f53<T>(scope)
        // Each flow is collected in its own coroutine in the producer scope
        for (flow in flows) {
            scope.launch {
                flow.collect(collector)
            }
        }
    }

    /**
     * Keeps the same source flows and applies only the new context, capacity and overflow
     * settings.
     */
    override fun i(context: j50, capacity: Int, onBufferOverflow: rn): or<T> =
        wr(flows, context, capacity, onBufferOverflow)

    override fun m(scope: CoroutineScope): ds2<T> =
        tn2.c(scope, a, b, k())
}
