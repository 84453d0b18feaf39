package unnamed

import java.io.OutputStream

/**
 * Shared cloud storage contract for Drive- and Dropbox-backed repositories.
 */
interface CloudStorageClient {

    suspend fun listFiles(): String

    suspend fun deleteFiles(ids: List<String>)

    suspend fun uploadFile(file: DriveFile, progress: (Long, Long) -> Unit): DriveFile

    suspend fun renameFile(folderId: String, pageToken: String?): ListPage<*>

    suspend fun downloadToStream(fileId: String, output: OutputStream)
}
