package unnamed

import android.content.Context

/** The worker's view of a storage client: the app folder and one upload. */
class CloudUploaderFactory(private val context: Context) {

    fun create(provider: CloudProvider): Uploader = Uploader(CloudClientFactory(context).createCloudClient(provider), provider)

    class Uploader(private val client: CloudStorageClient, private val provider: CloudProvider) {
        suspend fun ensureRootFolder(): String? = client.listFiles()

        suspend fun upload(rec: UploadRecord, progress: (Long, Long) -> Unit): UploadRecord {
            val file = DriveFile(rec.uploadId, provider, rec.localPath, rec.mimeType ?: "", rec.remoteFolderId, rec.displayName)
            val sent = client.uploadFile(file, progress)
            return rec.copy(remoteFolderId = sent.path ?: sent.folderPath)
        }
    }
}
