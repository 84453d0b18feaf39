package unnamed

/** Where the camera recording is in its life cycle. */
sealed class RecordingStatus {
    object Default : RecordingStatus()
    object Idle : RecordingStatus()
    object PreRecording : RecordingStatus()
    object Recording : RecordingStatus()
}
