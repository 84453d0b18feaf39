package unnamed

/** One local file on its way to a cloud folder, and what the upload reported back. */
data class DriveFile(
    val id: String?,
    val provider: CloudProvider,
    val localUri: String,
    val mimeType: String,
    val folderPath: String?,
    val displayName: String?,
    val path: String? = null,
    val uploadedBytes: Long = 0L,
    val size: Long = -1L,
    val done: Boolean = false,
)
