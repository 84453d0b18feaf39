package unnamed

/** What the recording service is doing, as the screens see it. */
data class ServiceState(
    val isCameraActive: Boolean = false,
    val isScreenActive: Boolean = false,
    val isRecording: Boolean = false,
)
