package unnamed

data class UploadRecord(
    val uploadId: String?,
    val provider: CloudProvider,
    val localPath: String,
    val mimeType: String?,
    val remoteFolderId: String?,
    val displayName: String?,
)
