package unnamed

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Classification of a video file's on-disk integrity. See [VideoFileChecker]
 * for the checks used, and [VideoFileStatus.classifyPath] for an entry point
 * that works for both [File][java.io.File] paths and `content://` [Uri]-string paths.
 */
sealed class VideoFileStatus {
    /** Passes the checker's validity test. */
    data object Ok : VideoFileStatus()

    /** Fails the validity test, but the checker reports it as repairable. */
    data object Repairable : VideoFileStatus()

    /** Neither valid nor repairable. */
    data object Corrupt : VideoFileStatus()

    /** Zero-length on disk. */
    data object Empty : VideoFileStatus()

    /** Path is empty, or the file (or its resolved Uri) does not exist. */
    data object Missing : VideoFileStatus()

    /** Exists but could not be opened/read at all. */
    data object Unreadable : VideoFileStatus()

    companion object {
        /**
         * Classify an already-opened [stream] of known [length].
         */
        fun classifyStream(stream: FileInputStream, length: Long): VideoFileStatus {
            val channel = stream.channel
            // Valid files return here, before the payload probe and repair check run.
            if (VideoFileChecker.isPlayable(channel, length)) return Ok
            // A null result means no payload range was found. A non-null result is read as start
            // and end offsets.
            val probe = VideoFileChecker.findPayloadRange(channel, length)
                ?: return Corrupt
            // With a start of 4096 and an end of 10000, payload is 5904, below 8192, so the file
            // is Corrupt even if repairable.
            val payload = probe[1] - probe[0]
            // Too little payload to be worth repairing
            if (payload < 8192L) return Corrupt
            return if (VideoFileChecker.isRepairable(channel, length)) Repairable else Corrupt
        }

        /**
         * Classify a file path string — either a filesystem path or a
         * `content://` Uri string (SAF) — by resolving it to a [java.io.FileInputStream]
         * (for [java.io.File]-backed paths) or a [android.content.ContentResolver]
         * file descriptor + [androidx.documentfile.provider.DocumentFile.length] (for content:// Uris).
         *
         * Every I/O failure maps to a status, never throws.
         */
        suspend fun classifyPath(context: Context, path: String?): VideoFileStatus =
            withContext(Dispatchers.IO) {
                // A null or empty path returns Missing before any I/O.
                if (path.isNullOrEmpty()) return@withContext Missing
                try {
                    if (StoragePathResolver.isContentUri(path)) {
                        // fromSingleUri can return null, which is treated the same as a
                        // nonexistent document.
                        val doc = DocumentFile.fromSingleUri(context, Uri.parse(path))
                            ?: return@withContext Missing
                        if (!doc.exists()) return@withContext Missing
                        val length = doc.length()
                        // A zero length is checked before opening, so empty files report Empty
                        // rather than a checker verdict.
                        if (length == 0L) return@withContext Empty
                        // If no descriptor is returned, the file is reported as Unreadable.
                        context.contentResolver.openFileDescriptor(Uri.parse(path), "r")
                            ?.use { pfd ->
                                FileInputStream(pfd.fileDescriptor).use { stream ->
                                    classifyStream(stream, doc.length())
                                }
                            } ?: return@withContext Unreadable
                    } else {
                        val file = File(path)
                        if (!file.exists()) return@withContext Missing
                        if (file.length() == 0L) return@withContext Empty
                        FileInputStream(file).use { stream -> classifyStream(stream, file.length()) }
                    }
                } catch (e: SecurityException) {
                    Unreadable
                } catch (e: Throwable) {
                    Unreadable
                }
            }
    }
}
