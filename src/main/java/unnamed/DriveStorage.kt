/*
 * Wraps a Drive client to find or create a fixed-name folder under root, list its videos page by
 * page, and upload, download and delete files, with each call run on the IO dispatcher. Every
 * public method first checks DriveAuthManager for a valid token and throws NeedsAuthException if
 * there is none. Failures pass through wrapDriveError, and uploadFile falls back to listFiles for
 * its parent folder id.
 */
package unnamed

import android.content.Context
import com.garvabex.secretvideorecorderhd.cloud.data.NeedsAuthException
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.InputStreamContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.OutputStream
import java.util.Locale

class DriveStorage(
    private val appContext: Context,
    private val drive: Drive,
) : CloudStorageClient {

    /**
     * Builds the Drive client here; tokenProvider is read on each request, so a refreshed token is
     * used without rebuilding, and a null token fails the request with IllegalStateException.
     */
    constructor(
        appContext: Context,
        appName: String = "SecretVideoRecorderHD",
        tokenProvider: () -> String?,
    ) : this(
        appContext = appContext,
        drive = CloudEndpoint.drive(Drive.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance()) { request ->
            val token = tokenProvider() ?: throw IllegalStateException("Drive access token missing")
            request.headers.authorization = "Bearer $token"
            // Timeouts are in milliseconds: 30 s to connect and 120 s for reads.
            request.connectTimeout = 30_000
            request.readTimeout = 120_000
        }).setApplicationName(appName).build()
    )

    /**
     * Returns a folder id, not a listing: it looks for one untrashed folder with this name
     * directly under root and creates it if none is found, so later calls reuse the same folder.
     */
    override suspend fun listFiles(): String = withContext(Dispatchers.IO) {
        ensureAuthorized()
        try {
            val folders = drive.files().list()
                .setQ("mimeType = 'application/vnd.google-apps.folder' and trashed = false and name = 'BackgroundVideoRecorder' and 'root' in parents")
                .setFields("files(id,name)")
                .setPageSize(1)
                .execute()
                .files
            folders?.firstOrNull()?.id?.let { return@withContext it }
            val folder = File().apply {
                setName("BackgroundVideoRecorder")
                setMimeType("application/vnd.google-apps.folder")
                setParents(listOf("root"))
            }
            drive.files().create(folder).setFields("id").execute().id
        } catch (ex: Exception) {
            throw wrapDriveError(ex)
        }
    }

    override suspend fun uploadFile(
        file: DriveFile,
        progress: (Long, Long) -> Unit,
    ): DriveFile = withContext(Dispatchers.IO) {
        ensureAuthorized()
        // Without an explicit folderPath, the file goes into the folder that listFiles finds or
        // creates.
        val parentId = file.folderPath ?: listFiles()
        val source = UriPathResolver.INSTANCE.open(appContext, file.localUri)
        // The name falls back from the resolved display name to the DriveFile name to the last
        // path segment of localUri.
        val fileName = source.displayName ?: file.displayName ?: java.io.File(file.localUri).name
        var contentType = file.mimeType
        if (contentType.isBlank()) {
            contentType = mimeTypeFor(fileName)
        }
        val size = source.length
        val metadata = File().apply {
            setName(fileName)
            setParents(listOf(parentId))
            setMimeType(contentType)
        }
        val content = InputStreamContent(contentType, source.input)
        // A negative size means the length is unknown
        if (size >= 0L) {
            content.setLength(size)
        }
        content.setRetrySupported(true)
        content.setCloseInputStream(true)
        val request = drive.files().create(metadata, content).setFields("id")
        try {
            val uploader = request.mediaHttpUploader
            // Resumable upload in 10 MiB chunks; the listener reports bytes sent against size,
            // which stays negative when the length is unknown.
            uploader.setDirectUploadEnabled(false)
            uploader.setChunkSize(10485760)
            uploader.setProgressListener { state -> progress(state.numBytesUploaded, size) }
            request.execute()
            // Final report on success: a known size of 1000 sends (1000, 1000), and an unknown
            // size of -1 sends (0, -1).
            progress(if (size >= 0L) size else 0L, size)
            file
        } catch (ex: Exception) {
            // A failed upload may leave the stream open, so it is closed here before rethrowing.
            runCatching { source.input.close() }
            throw wrapDriveError(ex)
        }
    }

    /**
     * Lists one page of up to 50 video files in folderId, newest modified first, including
     * shared-drive items; pass null for the first page, then the returned token for the next.
     */
    override suspend fun renameFile(folderId: String, pageToken: String?): ListPage<MediaFile> =
        withContext(Dispatchers.IO) {
            ensureAuthorized()
            try {
                val list = drive.files().list()
                    .setQ("'${folderId}' in parents and trashed = false and mimeType contains 'video/'")
                    .setPageSize(50)
                    .setPageToken(pageToken)
                    .setOrderBy("modifiedTime desc")
                    .setIncludeItemsFromAllDrives(true)
                    .setSupportsAllDrives(true)
                    .setFields("nextPageToken,files(id,name,size,mimeType,createdTime,modifiedTime,thumbnailLink,webViewLink,webContentLink,videoMediaMetadata)")
                    .execute()

                val items = list.files.orEmpty().map { DriveFilesKt.toEntity(it) }
                ListPage(items, list.nextPageToken)
            } catch (ex: Exception) {
                throw wrapDriveError(ex)
            }
        }

    override suspend fun downloadToStream(
        fileId: String,
        output: OutputStream,
    ) {
        withContext(Dispatchers.IO) {
            ensureAuthorized()
            try {
                drive.files().get(fileId).executeMediaAndDownloadTo(output)
            } catch (ex: Exception) {
                throw wrapDriveError(ex)
            }
        }
    }

    override suspend fun deleteFiles(ids: List<String>) {
        withContext(Dispatchers.IO) {
            ensureAuthorized()
            // Deletes in order and stops at the first failure, so earlier ids stay deleted and
            // later ids are not tried.
            ids.forEach { id ->
                runCatching {
                    drive.files().delete(id).execute()
                }.getOrElse { throw wrapDriveError(it) }
            }
        }
    }

    private suspend fun ensureAuthorized() {
        if (!DriveAuthManager.hasValidToken(appContext)) {
            throw NeedsAuthException("Missing/expired Drive token")
        }
    }

    /**
     * Used only when the DriveFile has a blank mimeType; matching ignores case, so CLIP.MOV gives
     * video/quicktime.
     */
    private fun mimeTypeFor(fileName: String): String {
        val lower = fileName.lowercase(Locale.US)
        return when {
            lower.endsWith(".mp4") -> "video/mp4"
            lower.endsWith(".mkv") -> "video/x-matroska"
            lower.endsWith(".mov") -> "video/quicktime"
            lower.endsWith(".webm") -> "video/webm"
            else -> "application/octet-stream"
        }
    }

    /**
     * Only a 401 response clears the TokenStore and becomes NeedsAuthException; other errors are
     * returned unchanged for the caller to throw.
     */
    private fun wrapDriveError(t: Throwable): Throwable = when (t) {
        is GoogleJsonResponseException -> if (t.statusCode == 401) {
            TokenStore(appContext).clear()
            NeedsAuthException("Drive requires authorization (401).", t)
        } else t
        else -> t
    }

    companion object
}
