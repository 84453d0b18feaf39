package unnamed

import java.io.OutputStream

/** The client for "no provider": every call fails, since there is no cloud to reach. */
object NoneCloudClient : CloudStorageClient {
    private fun none(): Nothing = throw IllegalStateException("No cloud provider selected")
    override suspend fun listFiles(): String = none()
    override suspend fun deleteFiles(ids: List<String>) = none()
    override suspend fun uploadFile(file: DriveFile, progress: (Long, Long) -> Unit): DriveFile = none()
    override suspend fun renameFile(folderId: String, pageToken: String?): ListPage<*> = none()
    override suspend fun downloadToStream(fileId: String, output: OutputStream) = none()
}
