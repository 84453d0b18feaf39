/*
 * Reuses char arrays through a deque guarded by the instance lock, and keeps the total length of
 * stored arrays in size so the pool stays below PoolSettings.maxTotalChars().
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class CharArrayPool {
    public final ObjectDeque pool = new ObjectDeque();
    public int size;

    /**
     * A pooled array is handed back whatever its length; only when poll yields null is a new array
     * of the requested size allocated.
     */
    public final char[] obtain(int size) {
        char[] cArr;
        synchronized (this) {
            cArr = (char[]) pool.poll();
            if (cArr != null) {
                this.size -= cArr.length;
            } else {
                cArr = null;
            }
        }
        if (cArr == null) {
            return new char[size];
        }
        return cArr;
    }

    public final void recycle(char[] cArr) {
        Intrinsics.checkNotNullParameter(cArr, "array");
        synchronized (this) {
            int length = cArr.length;
            // An array that would bring the total to the limit or past it is not stored.
            if (size + length < PoolSettings.maxTotalChars()) {
                size += cArr.length;
                pool.addLast(cArr);
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
