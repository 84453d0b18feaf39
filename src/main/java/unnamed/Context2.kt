package unnamed

/**
 * An indexed set of [ContextElement] instances. The _index_ of a context element is defined by its key.
 *
 * There are three main operations defined on the [Context2] interface.
 *
 *   1. The `get` operator allows to access an element (for a given key) of this context.
 *   2. The [plus] operator allows to combine contexts, so that `c1 + c2` contains all the elements of `c1` and `c2`.
 *   3. The [fold] function allows to iterate over all the elements of a context.
 */
public interface Context2 {

  /**
   * Returns the element with the given [key] from this context, or `null`.
   */
  public operator fun <E : ContextElement> get(key: ElementKey<E>): E?

  /**
   * Accumulates entries of this context starting with [initial] value and applying [operation]
   * from left to right to current accumulator value and each element of this context.
   */
  public fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R

  /**
   * Returns a context containing elements from this context and elements from other [context].
   * The elements from this context with the same key as in the other one are dropped.
   */
  public operator fun plus(context: Context2): Context2 =
    if (context === EmptyContext2) this else
      context.fold(this) { acc, element ->
        val removed = acc.minusKey(element.key)
        // When the accumulator held only the element with this key, the new element alone replaces
        // it, so no combined node is built with an empty side.
        if (removed === EmptyContext2) element else {
          // An interceptor element is always kept at the end of the combined context
          val interceptor = removed[Interceptor2]
          // Without an interceptor the new element goes on the right. Because the fold starts from
          // this context, elements of the other context replace same-key elements of this one.
          if (interceptor == null) CombinedContext2(removed, element) else {
            // The interceptor is taken out and added back after the new element so it stays last.
            // For example, [A, I] + B gives ((A, B), I).
            val left = removed.minusKey(Interceptor2)
            // If only the interceptor was left, the result is (element, interceptor) and no node
            // is built with an empty side.
            if (left === EmptyContext2) CombinedContext2(element, interceptor) else
              CombinedContext2(CombinedContext2(left, element), interceptor)
          }
        }
      }

  /**
   * Returns a context containing elements from this context, but without an element with
   * the specified [key].
   */
  public fun minusKey(key: ElementKey<*>): Context2

  /**
   * A key for given elements.
   */
  public interface ElementKey<E : ContextElement>

  /**
   * An element of the context.
   */
  public interface ContextElement : Context2 {
    /**
     * A key of this element.
     */
    public val key: ElementKey<*>

    /**
     * Getter implementation: returns this if this is the element with the specified [key].
     */
    public override operator fun <E1 : ContextElement> get(key: ElementKey<E1>): E1? =
      @Suppress("UNCHECKED_CAST")
      if (this.key == key) this as E1 else null

    /**
     * Default accumulator implementation which applies [operation] to
     * the current [initial] and the element itself.
     */
    public override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R =
      operation(initial, this)

    /**
     * Returns an empty context if this is the element with the specified [key].
     */
    public override fun minusKey(key: ElementKey<*>): Context2 =
      if (this.key == key) EmptyContext2 else this
  }
}
