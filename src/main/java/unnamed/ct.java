/*
 * Holds one block of bp.b cells for the channel e, with each cell packed into two adjacent slots
 * of f: the element at 2i and the state at 2i+1. s cancels a cell by looping over its state, using
 * a compare-and-set to swap waiter states for bp.j() or bp.i(). Afterwards it clears the element,
 * and for receiver cells it passes the dropped element to the channel's callback.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ct extends ag3 {

    public final AtomicReferenceArray f;
    public final ap e;

    public ct(long id, ct prev, ap channel, int pointers) {
        super(id, prev, pointers);
        this.e = channel;
        // For bp.b cells the array holds 2*bp.b references; cell 5 uses slots 10 and 11.
        this.f = new AtomicReferenceArray(bp.b * 2);
    }

    @Override
    public int r() {
        return bp.b;
    }

    @Override
    public void s(int cellIndex, Throwable cause, r60 context) {
        // Indices at or past the segment size denote receiver cells
        int n = bp.b;
        boolean receiver = (cellIndex >= n);
        int index = receiver ? (cellIndex - n) : cellIndex;
        // The element is read before the loop so the callback can still receive it after w clears
        // the slot.
        Object element = A(index);

        while (true) {
            Object state = B(index);
            if (state instanceof nd4 || state instanceof od4) {
                // The compare-and-set fails when another thread changed the state after B read it,
                // and the continue rereads it.
                if (v(index, state, receiver
                        ? bp.j()
                        : bp.i())) {
                    w(index);
                    // Passing !receiver means only sender cells make C report their global index
                    // to the channel.
                    C(index, !receiver);
                    if (receiver) {
                        var onUndelivered = y().b;
                        if (onUndelivered != null) {
                            rj2.a(onUndelivered, element, context);
                        }
                    }
                    return;
                }
                continue;
            } else if (state == bp.j() || state == bp.i()) {
                // The state already holds one of the values the compare-and-set would write, so
                // only the element clearing and the receiver callback remain.
                break;
            } else if (state == bp.p() || state == bp.q()) {
                // These states are transient, so the loop spins until they change.
                continue;
            } else if (state == bp.f() || state == bp.d || state == bp.z()) {
                return;
            } else {
                throw new IllegalStateException("unexpected state: " + state);
            }
        }

        w(index);
        if (receiver) {
            var onUndelivered = y().b;
            if (onUndelivered != null) {
                rj2.a(onUndelivered, element, context);
            }
        }
    }

    public final Object A(int index) {
        return z().get(index * 2);
    }

    public final void E(int index, Object value) {
        z().set(index * 2, value);
    }

    public final void F(int index, Object value) {
        z().set(index * 2 + 1, value);
    }

    public final Object B(int index) {
        return z().get(index * 2 + 1);
    }

    public final void G(int index, Object value) {
        E(index, value);
    }

    /**
     * Reads the element and then clears its slot, so a second call returns null.
     */
    public final Object D(int index) {
        Object v = A(index);
        w(index);
        return v;
    }

    public final void C(int index, boolean isSender) {
        if (isSender) {
            // Global cell index: segment id c times cells per segment plus the index; with 32
            // cells per segment, segment 3 and cell 5 give 101.
            y().m1(this.c * bp.b + index);
        }
        t();
    }

    public final Object x(int index, Object newState) {
        return z().getAndSet(index * 2 + 1, newState);
    }

    public final boolean v(int index, Object expected, Object newValue) {
        return z().compareAndSet(index * 2 + 1, expected, newValue);
    }

    public final void w(int index) {
        E(index, null);
    }

    public final ap y() {
        ap channel = this.e;
        en1.e(channel);
        return channel;
    }

    public final AtomicReferenceArray z() {
        return f;
    }
}
