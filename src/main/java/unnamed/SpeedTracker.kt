package unnamed

/** Upload speed of one transfer, in bytes per second, smoothed over successive progress samples. */
class SpeedTracker {
    private var lastBytes = -1L
    private var lastNanos = 0L

    /** Bytes per second; 0 until two samples are known. */
    var speed = 0.0
        private set

    fun update(uploaded: Long, total: Long, nowNanos: Long) {
        if (lastBytes >= 0 && nowNanos > lastNanos && uploaded >= lastBytes) {
            val sample = (uploaded - lastBytes) * 1_000_000_000.0 / (nowNanos - lastNanos)
            speed = if (speed > 0.0) speed * 0.7 + sample * 0.3 else sample
        }
        lastBytes = uploaded
        lastNanos = nowNanos
    }
}
