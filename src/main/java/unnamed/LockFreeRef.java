/*
 * Keeps the current ListState in a volatile field that is only replaced through compare-and-set,
 * so adds, removals and close need no lock. Each operation reads the current state, acts on it,
 * and when that state reports it is spent, tries to install cur.next() and loops.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeRef {
    private volatile Object _cur$volatile;
    public static final AtomicReferenceFieldUpdater<LockFreeRef, Object> UPDATER = AtomicReferenceFieldUpdater
            .<LockFreeRef, Object> newUpdater(LockFreeRef.class, Object.class, "_cur$volatile");

    public LockFreeRef(boolean isEmpty) {
        super();
        this._cur$volatile = (new ListState(8, isEmpty));
    }

    public static final AtomicReferenceFieldUpdater<LockFreeRef, Object> getUpdater() {
        return UPDATER;
    }

    public final boolean addLast(Object node) {
        while (true) {
            ListState cur = (ListState) UPDATER.get(this);
            // A result of 0 means the node was added and 2 means it was refused. A result of 1
            // moves on to the next state; any other value retries on the same state without a
            // swap.
            switch (cur.addLast(node)) {
                case 0:
                    return true;
                case 1:
                    break;
                case 2:
                    return false;
                default:
                    continue;
            }
            // A failed compare-and-set means another thread already replaced the state; the loop
            // simply reads the field again.
            getUpdater().compareAndSet(this, cur, cur.next());
        }
    }

    public final void close() {
        while (true) {
            ListState cur = (ListState) UPDATER.get(this);
            // Keeps advancing through states until the current one reports itself closed.
            if (cur.isClosed())
                break;
            getUpdater().compareAndSet(this, cur, cur.next());
        }
    }

    public final int size() {
        return ((ListState) UPDATER.get(this)).size();
    }

    public final Object removeFirstOrNull() {
        while (true) {
            ListState cur = (ListState) UPDATER.get(this);
            Object res = cur.removeFirst();
            // SENTINEL signals that this state cannot serve the removal; every other value is
            // returned as is.
            if (res != ListState.SENTINEL)
                return res;
            getUpdater().compareAndSet(this, cur, cur.next());
        }
    }
}
