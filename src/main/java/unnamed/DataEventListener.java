/*
 * A listener contract with a single change notification. Its enum names the child and value change
 * kinds, and allTypes returns a new array of all five kinds in declaration order.
 */
package unnamed;

public interface DataEventListener {

    public enum ChangeEventType {
        CHILD_REMOVED,
        CHILD_ADDED,
        CHILD_MOVED,
        CHILD_CHANGED,
        VALUE;

        public static ChangeEventType[] allTypes() {
            return new ChangeEventType[]{CHILD_REMOVED, CHILD_ADDED, CHILD_MOVED, CHILD_CHANGED, VALUE};
        }
    }

    void notifyChanged();

    @Override
    String toString();
}
