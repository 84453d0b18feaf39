/*
 * Static helpers for state flows: shared NONE and PENDING tokens with getters, wrapping a value in
 * a StateHolder, and deciding whether a buffer request needs a fused operator.
 */
package unnamed;

public abstract class ChannelUtils {
    public static final StateToken NONE = new StateToken("NONE");
    public static final StateToken PENDING = new StateToken("PENDING");

    public static final StateFlow wrapValue(Object value) {
        // A null value is passed on as NullMarker.INSTANCE, so the holder is never constructed
        // with null here.
        return new StateHolder(value == null ? NullMarker.INSTANCE : value);
    }

    public static final StateToken getNone() {
        return NONE;
    }

    public static final StateToken getPending() {
        return PENDING;
    }

    // Returns the flow unchanged for these capacities when the oldest value is dropped.
    public static final ValueStream buffer(ObservableState flow, ElementContext context, int capacity, OverflowPolicy onBufferOverflow) {
        // For example, capacity 1 with DROP_OLDEST returns flow itself, while capacity 2, or
        // capacity 1 with any other policy, goes to FlowOperators.fuse.
        return ((capacity >= 0 && capacity < 2) || capacity == -2) && onBufferOverflow == OverflowPolicy.DROP_OLDEST ? flow : FlowOperators.fuse(flow, context, capacity, onBufferOverflow);
    }

}
