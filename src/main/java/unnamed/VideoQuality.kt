package unnamed

/** Screen-recording quality: the longest side of the video in pixels and its bit rate. */
enum class VideoQuality {
    SD, HD, FULL_HD;

    fun maxDimension(): Int = when (this) {
        SD -> 854
        HD -> 1280
        FULL_HD -> 1920
    }

    fun videoBitrate(): Int = when (this) {
        SD -> 2_500_000
        HD -> 5_000_000
        FULL_HD -> 8_000_000
    }
}
