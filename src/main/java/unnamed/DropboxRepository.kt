/*
 * Uploads, lists, downloads and deletes videos in Dropbox through the v2 SDK, running every
 * blocking call on Dispatchers.IO. Each public method builds a new client from tokenProvider
 * through createClient. Uploads first resolve the target folder, then send the file either in one
 * request or through a chunked session, passing byte counts to onProgress. renameFile pages
 * through one folder, keeps video files and attaches JPEG thumbnails that fetchThumbnail caches
 * under the app cache directory. Failures to create folders, delete files or fetch thumbnails are
 * swallowed rather than thrown.
 */
package unnamed

import android.content.Context
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.CommitInfo
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.ThumbnailFormat
import com.dropbox.core.v2.files.ThumbnailSize
import com.dropbox.core.v2.files.UploadSessionCursor
import com.dropbox.core.v2.files.WriteMode
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * tokenProvider is called on every operation rather than once, so a changed token is picked up by
 * the next call.
 */
class DropboxRepository(
    private val context: Context,
    private val tokenProvider: () -> String?
) : CloudStorageClient {

    private fun createClient(): DbxClientV2 {
        // A null token fails here before any network call, so every public method throws
        // IllegalStateException without a token, except deleteFiles with an empty list.
        val token = tokenProvider() ?: throw IllegalStateException("Dropbox token missing")
        val config = CloudEndpoint.dropbox(DbxRequestConfig.newBuilder("SVRHD/1.0")).build()
        return DbxClientV2(config, token)
    }

    override suspend fun listFiles(): String = withContext(Dispatchers.IO) {
        val client = runCatching { createClient() }.getOrElse { throw it }
        val folder = "/BackgroundVideoRecorder"
        // Any failure here is ignored, such as the folder already existing, and the path is still
        // returned.
        runCatching { client.files().createFolderV2(folder) }
        folder
    }

    override suspend fun deleteFiles(paths: List<String>) = withContext(Dispatchers.IO) {
        // Returning before the client is built lets an empty list succeed even when no token is
        // available.
        if (paths.isEmpty()) return@withContext
        val client = runCatching { createClient() }.getOrElse { throw it }
        // Each delete is tried on its own; a failing path is skipped silently and the remaining
        // paths are still attempted.
        paths.forEach { path ->
            runCatching { client.files().deleteV2(path) }
        }
    }

    override suspend fun uploadFile(file: DriveFile, onProgress: (Long, Long) -> Unit): DriveFile = withContext(Dispatchers.IO) {
        val client = runCatching { createClient() }.getOrElse { throw it }
        val coordinates = UriPathResolver.INSTANCE.open(context, file.localUri)
        // The name falls back from the record's name to the URI's name, then to a fixed default.
        val fileName = file.displayName ?: coordinates.displayName ?: "video.mp4"
        val baseFolder = resolveFolderPath(client, file.folderPath)
        // The join avoids a doubled slash: "/a/" and "/a" both give "/a/v.mp4" for "v.mp4".
        val target = if (baseFolder.endsWith("/")) baseFolder + fileName else "$baseFolder/$fileName"
        var uploaded = 0L
        val total = coordinates.length
        try {
            // A length from 1 to 150 MiB (157,286,400 bytes) goes up in one request; a length of
            // zero or less, treated as unknown, or anything larger uses the chunked session. The
            // use block closes the input either way.
            coordinates.input.use { input ->
                if (total in 1..(150L * 1024L * 1024L)) {
                    client.files().uploadBuilder(target)
                        .withMode(WriteMode.OVERWRITE)
                        .uploadAndFinish(ProgressInputStream(input) { bytes ->
                            uploaded = bytes
                            reportProgress(total, uploaded, onProgress)
                        })
                } else {
                    uploadStream(client, target, input) { bytes ->
                        uploaded = bytes
                        reportProgress(total, uploaded, onProgress)
                    }
                }
            }
        } finally {
            // Running this in finally sends a last progress report even when the upload throws.
            reportProgress(total, uploaded, onProgress)
        }
        // With no known length the bytes actually sent become the size, e.g. total 0 and uploaded
        // 4,000 give 4,000.
        val finalSize = if (total > 0) total else uploaded
        // The path is set to the folder, not to the full target file path.
        file.copy(path = baseFolder, uploadedBytes = uploaded, size = finalSize, done = true)
    }

    override suspend fun renameFile(path: String, cursor: String?): ListPage<Pair<FileMetadata, String?>> =
        withContext(Dispatchers.IO) {
            val client = runCatching { createClient() }.getOrElse { throw it }
            // With no cursor, the first page of at most 50 direct children is fetched; otherwise
            // the listing continues from the given cursor.
            val result = if (cursor == null) {
                client.files()
                    .listFolderBuilder(path)
                    .withRecursive(false)
                    .withIncludeDeleted(false)
                    .withLimit(50L)
                    .start()
            } else {
                client.files().listFolderContinue(cursor)
            }
            // Only files with a video extension are kept. They are ordered newest serverModified
            // first, with ties broken by case-insensitive name; the order applies within this page
            // only.
            val entries = result.entries
                .filterIsInstance<FileMetadata>()
                .filter { isVideo(it) }
                .sortedWith { a, b ->
                    compareValues(b.serverModified, a.serverModified).takeIf { it != 0 }
                        ?: compareValues(a.name.lowercase(), b.name.lowercase())
                }
            // Thumbnails are fetched one entry at a time; any failure yields a null thumbnail
            // instead of failing the page.
            val items = entries.map { entry ->
                val thumb = runCatching { fetchThumbnail(client, entry) }.getOrNull()
                entry to thumb?.let { "file://$it" }
            }
            // The cursor is passed on only when result.hasMore is true. Null tells the caller this is
            // the last page.
            ListPage(items, if (result.hasMore) result.cursor else null)
        }

    override suspend fun downloadToStream(path: String, stream: OutputStream): Unit = withContext(Dispatchers.IO) {
        val client = runCatching { createClient() }.getOrElse { throw it }
        // use closes the downloader; the caller's stream is not closed here.
        client.files().download(path).use { downloader ->
            downloader.download(stream)
        }
    }

    private suspend fun fetchThumbnail(client: DbxClientV2, entry: FileMetadata): String? = withContext(Dispatchers.IO) {
        // A cancelled coroutine stops here, before any disk or network work.
        ensureActive()
        val cacheDir = File(context.cacheDir, "dropbox_thumbs").apply { mkdirs() }
        // An entry with neither path gets no thumbnail.
        val revision = entry.pathLower ?: entry.pathDisplay ?: return@withContext null
        // The key combines the path and entry.rev, so a new revision never reuses an older cached
        // thumbnail.
        val cachedFile = File(cacheDir, sha1Hex("$revision:${entry.rev}") + ".jpg")
        // A non-empty cached file is reused without contacting the server.
        if (cachedFile.exists() && cachedFile.length() > 0) {
            return@withContext cachedFile.absolutePath
        }
        val success = runCatching {
            FileOutputStream(cachedFile).use { output ->
                client.files().getThumbnailBuilder(revision)
                    .withFormat(ThumbnailFormat.JPEG)
                    .withSize(ThumbnailSize.W640H480)
                    .start()
                    .download(output)
            }
        }.isSuccess
        // Deleting the file stops a partly written, non-empty file from passing the cache check on
        // a later call.
        if (!success) {
            runCatching { cachedFile.delete() }
            return@withContext null
        }
        // A download that wrote nothing counts as no thumbnail, and the next call tries again.
        if (cachedFile.exists() && cachedFile.length() > 0) cachedFile.absolutePath else null
    }

    private suspend fun resolveFolderPath(client: DbxClientV2, folder: String?): String {
        coroutineContext.ensureActive()
        // A blank folder maps to the default path. An "id:" folder is looked up for its lowercase
        // path, and a failed or null lookup also falls back to the default. Any other value is
        // used as given.
        val path = when {
            folder.isNullOrBlank() -> "/BackgroundVideoRecorder"
            folder.startsWith("id:") -> runCatching { client.files().getMetadata(folder).pathLower }.getOrNull()
                ?: "/BackgroundVideoRecorder"
            else -> folder
        }
        // Creation errors are ignored, so a folder that already exists is still used.
        runCatching { client.files().createFolderV2(path) }
        return path
    }

    private fun sha1Hex(value: String): String {
        val digest = MessageDigest.getInstance("SHA-1").digest(value.toByteArray(Charsets.UTF_8))
        // SHA-1 gives 20 bytes, so the name is 40 hex characters.
        return digest.joinToString(separator = "") { byte -> "%02x".format(byte) }
    }

    private fun isVideo(entry: FileMetadata): Boolean {
        // The check ignores case, so "CLIP.MOV" counts as a video.
        val lower = entry.name.lowercase()
        return lower.endsWith(".mp4") || lower.endsWith(".mkv") || lower.endsWith(".mov") || lower.endsWith(".webm")
    }

    private fun reportProgress(total: Long, uploaded: Long, onProgress: (Long, Long) -> Unit) {
        // An unknown total is replaced by the uploaded count, at least 1: total 0 and uploaded 0
        // report (0, 1); total -1 and uploaded 500 report (500, 500).
        val safeTotal = if (total > 0) total else uploaded.coerceAtLeast(1)
        onProgress(uploaded, safeTotal)
    }

    private class ProgressInputStream(
        private val source: InputStream,
        private val onProgress: (Long) -> Unit
    ) : InputStream() {
        /**
         * bytesRead is the running total passed to onProgress after every successful read.
         */
        private var bytesRead: Long = 0

        override fun read(): Int {
            val value = source.read()
            if (value != -1) {
                bytesRead += 1
                onProgress(bytesRead)
            }
            return value
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            val count = source.read(b, off, len)
            // End of stream (-1) and zero-length reads leave the count unchanged.
            if (count > 0) {
                bytesRead += count
                onProgress(bytesRead)
            }
            return count
        }

        override fun close() {
            source.close()
        }
    }

    private suspend fun uploadStream(
        client: DbxClientV2,
        path: String,
        stream: InputStream,
        onProgress: (Long) -> Unit
    ) {
        coroutineContext.ensureActive()
        // Two 8 MiB buffers are alive at once, the one waiting to be sent and the one just read.
        val chunkSize = 8 * 1024 * 1024
        var buffer = ByteArray(chunkSize)
        var read = stream.read(buffer)
        // A stream with no data throws here, which is also where an empty source of unknown length
        // ends.
        if (read <= 0) {
            throw IllegalStateException("Empty stream")
        }

        // The session opens empty; every chunk, the first included, goes out once, by append or
        // with the commit.
        val startResult = client.files().uploadSessionStart().uploadAndFinish(ByteArrayInputStream(ByteArray(0)))
        // offset counts every byte read so far, including the buffer not yet sent, so offset -
        // read is the amount the session already holds.
        var offset = read.toLong()
        onProgress(offset)

        // Each buffer is sent one round later, so the last one goes out with the commit.
        while (true) {
            coroutineContext.ensureActive()
            val nextBuffer = ByteArray(chunkSize)
            val nextRead = stream.read(nextBuffer)
            if (nextRead <= 0) break
            // For reads of 8 MiB and then 3 MiB: the first append uses offset 8M - 8M = 0 and
            // sends the 8 MiB; offset becomes 11M; the commit then uses 11M - 3M = 8M.
            val cursor = UploadSessionCursor(startResult.sessionId, offset - read)
            client.files().uploadSessionAppendV2(cursor)
                .uploadAndFinish(ByteArrayInputStream(buffer, 0, read))
            offset += nextRead
            // Progress is reported when data is read, one buffer ahead of what the server has
            // received.
            onProgress(offset)
            buffer = nextBuffer
            read = nextRead
        }

        val finalCursor = UploadSessionCursor(startResult.sessionId, offset - read)
        val commit = CommitInfo.newBuilder(path).withMode(WriteMode.OVERWRITE).build()
        client.files().uploadSessionFinish(finalCursor, commit)
            .uploadAndFinish(ByteArrayInputStream(buffer, 0, read))
    }

    companion object
}
