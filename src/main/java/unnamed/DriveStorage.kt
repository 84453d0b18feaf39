package unnamed

import android.content.Context
import com.garvabex.secretvideorecorderhd.cloud.data.NeedsAuthException
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import kotlinx.coroutines.withContext
import java.io.OutputStream
import java.util.Locale

class DriveStorage(
    private val appContext: Context,
    private val drive: Drive,
) : CloudStorageClient {

    constructor(
        appContext: Context,
        appName: String = "SecretVideoRecorderHD",
        tokenProvider: () -> String?,
    ) : this(
        appContext = appContext,
        drive = Drive.Builder(vb2(), k81.m()) { request ->
            val token = tokenProvider() ?: throw IllegalStateException("Drive access token missing")
            request.f().s("Bearer $token")
            request.t(30_000)
            request.z(120_000)
        }.setApplicationName(appName).build()
    )

    /**
     * Returns the id of the first matching folder in the root, and creates that folder only when
     * none is found.
     */
    override suspend fun listFiles(): String = withContext(pn0.b()) {
        ensureAuthorized()
        try {
            val folders = drive.files().list()
                .setQ("mimeType = 'application/vnd.google-apps.folder' and trashed = false and name = 'BackgroundVideoRecorder' and 'root' in parents")
                .setFields("files(id,name)")
                .setPageSize(1)
                .execute()
                .files
            // With page size 1, an existing match is returned without a second request.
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
    ): DriveFile = withContext(pn0.b()) {
        ensureAuthorized()
        // Without an explicit parent, the file goes into the folder that listFiles finds or
        // creates.
        val parentId = file.parentId ?: listFiles()
        val source = UriPathResolver.open(appContext, file.localPath)
        // The name comes from the resolved source first, then the record, then the last path
        // segment.
        val fileName = source.displayName ?: file.name ?: java.io.File(file.localPath).name
        var contentType = file.mimeType
        // A blank MIME type is inferred from the file name's extension.
        if (contentType.isBlank()) {
            contentType = mimeTypeFor(fileName)
        }
        val size = source.size
        val metadata = File().apply {
            setName(fileName)
            setParents(listOf(parentId))
            setMimeType(contentType)
        }
        val content = vg1(contentType, source.stream)
        // A negative size means the length is unknown
        if (size >= 0L) {
            content.g(size)
        }
        content.h(true)
        content.f(true)
        val request = drive.files().create(metadata, content).setFields("id")
        try {
            val uploader = request.mediaHttpUploader
            uploader.m(false)
            uploader.l(10485760)
            uploader.r { state -> progress(state.h(), size) }
            request.execute()
            // Completion is reported once the request returns; with an unknown size both values
            // are 0 and -1.
            progress(if (size >= 0L) size else 0L, size)
            file
        } catch (ex: Exception) {
            throw wrapDriveError(ex)
        }
    }

    /**
     * Returns one page of 50 video files, newest modified first; a null token asks for the first
     * page.
     */
    override suspend fun renameFile(folderId: String, pageToken: String?): eg2 =
        withContext(pn0.b()) {
            ensureAuthorized()
            try {
                val list = drive.files().list()
                    .setQ("'${folderId}' in parents and trashed = false and mimeType contains 'video/'")
                    .setPageSize(50)
                    .setPageToken(pageToken)
                    .setOrderBy("modifiedTime desc")
                    .setIncludeItemsFromAllDrives(true)
                    .setSupportsAllDrives(true)
                    .setFields("nextPageToken,files(id,name,size,mimeType,createdTime,modifiedTime,thumbnailLink,webViewLink,webContentLink)")
                    .execute()

                val items = list.files.orEmpty().map { it.toDomain() }
                eg2(items, list.nextPageToken)
            } catch (ex: Exception) {
                throw wrapDriveError(ex)
            }
        }

    override suspend fun downloadToStream(
        fileId: String,
        output: OutputStream,
    ) {
        withContext(pn0.b()) {
            ensureAuthorized()
            try {
                drive.files().get(fileId).executeMediaAndDownloadTo(output)
            } catch (ex: Exception) {
                throw wrapDriveError(ex)
            }
        }
    }

    override suspend fun deleteFiles(ids: List<String>) {
        withContext(pn0.b()) {
            ensureAuthorized()
            // The first failed delete stops the loop, and files deleted before it stay deleted.
            ids.forEach { id ->
                runCatching {
                    drive.files().delete(id).execute()
                }.getOrElse { throw wrapDriveError(it) }
            }
        }
    }

    private suspend fun ensureAuthorized() {
        if (!DriveAuth.hasValidToken(appContext)) {
            throw NeedsAuthException("Missing/expired Drive token")
        }
    }

    private fun mimeTypeFor(fileName: String): String {
        // Locale.US keeps the lowercasing from depending on the device locale.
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
     * A 401 clears the stored credentials and becomes NeedsAuthException; all other errors are
     * rethrown unchanged.
     */
    private fun wrapDriveError(t: Throwable): Throwable = when (t) {
        is GoogleJsonResponseException -> if (t.b() == 401) {
            DriveCredentials(appContext).clear()
            NeedsAuthException("Drive requires authorization (401).", t)
        } else t
        else -> t
    }

    companion object
}
