package unnamed

/** A row of saved_recordings as schema version 1 held it (before deleted_at). */
class SavedRecording(
    val id: Int,
    val recordingName: String,
    val filePath: String?,
    val length: Long,
    val timeAdded: Long,
    val savedInDrive: Int,
    val savedInDropBox: Int
)
