/*
 * A rate gate: tryAcquire succeeds at most once per MIN_INTERVAL_MILLIS, measured on the
 * elapsed-realtime clock.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public final class ThrottleGate {

    public final long MIN_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(10L);
    public long lastOpenTime;

    // The argument is ignored; the interval is fixed at ten seconds.
    public ThrottleGate(long minIntervalMillis) {
    }

    public final synchronized boolean tryAcquire() {
        long now = SystemClock.elapsedRealtime();
        long j = this.lastOpenTime;
        // A lastOpenTime of zero means the gate has never opened, so the first call passes. For
        // example, after an opening at 5000 ms, a call at 12000 ms is refused and one at 15000 ms
        // passes. Because the method is synchronized, concurrent callers can't both pass.
        if (j != 0 && now - j < this.MIN_INTERVAL_MILLIS) {
            return false;
        }
        this.lastOpenTime = now;
        return true;
    }
}
