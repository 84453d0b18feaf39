/*
 * Immutable holder of a ListNode, printed as Removed[node].
 */
package unnamed;

public final class RemovedState {
    public final ListNode value;

    public RemovedState(ListNode value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Removed[" + this.value + "]";
    }
}
