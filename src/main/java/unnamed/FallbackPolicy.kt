package unnamed

/** Lower video sizes tried, one after the other, when the camera fails at the requested size. */
class FallbackPolicy(val requestedWidth: Int = 0, val requestedHeight: Int = 0) {
    private val steps = listOf(1920 to 1080, 1280 to 720, 640 to 480)
    private var index = -1
    private var maxWidth = 0
    private var maxHeight = 0

    val fallbackWidth: Int get() = steps.getOrNull(index)?.first ?: 0
    val fallbackHeight: Int get() = steps.getOrNull(index)?.second ?: 0

    fun hasFallback(): Boolean = index >= 0

    fun setMaxSize(width: Int, height: Int) {
        maxWidth = width
        maxHeight = height
    }

    /** A fallback size is applied only when the camera allows it. */
    fun shouldApplySize(): Boolean =
        hasFallback() && (maxWidth <= 0 || fallbackWidth <= maxWidth) && (maxHeight <= 0 || fallbackHeight <= maxHeight)

    /** Moves to the next lower size while a recording is wanted; false when none is left. */
    fun canFallBack(isIdle: Boolean): Boolean {
        if (isIdle || index + 1 >= steps.size) return false
        index++
        return true
    }

    fun clear() {
        index = -1
    }

    companion object {
        fun formatResolution(width: Int, height: Int): String = "${width}x$height"
    }
}
