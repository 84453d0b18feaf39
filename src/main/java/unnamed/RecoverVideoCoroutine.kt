/*
 * Copies one candidate recording into a RECOVERED_ file, using the caller's reference header and
 * reporting progress through onProgress. The source is opened as a FileChannel paired with a
 * closer, the output comes from Recovery.openOutput, and Recovery.copyVideo writes it. On success,
 * Recovery.finish publishes the copy with its MIME type.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.FileInputStream
import java.nio.channels.FileChannel

suspend fun recoverVideoCoroutine(
    context: Context,
    candidate: RecoveryCandidate,
    reference: ByteArray?,
    onProgress: (Long, Long) -> Unit,
): RecoveryOutcome {
    val outputDir = resolveStoragePath(context) ?: return RecoveryOutcome.ERROR

    val name: String
    val length: Long
    val opened: Pair<FileChannel, AutoCloseable>
    if (StoragePathResolver.isContentUri(candidate.path)) {
        val uri: Uri = Uri.parse(candidate.path)
        val doc = DocumentFile.fromSingleUri(context, uri) ?: return RecoveryOutcome.ERROR
        // A document with no name falls back to the candidate's name.
        name = doc.name ?: candidate.name
        length = doc.length()
        val pfd = context.contentResolver.openFileDescriptor(uri, "r")
            ?: return RecoveryOutcome.ERROR
        val stream = FileInputStream(pfd.fileDescriptor)
        opened = stream.channel to RecoveryStreamDescriptorCloser(stream, pfd)
    } else {
        val source = File(candidate.path)
        // A missing plain file fails before any stream is opened, so nothing needs closing.
        if (!source.exists()) return RecoveryOutcome.ERROR
        name = source.name
        length = source.length()
        val stream = FileInputStream(source)
        opened = stream.channel to RecoveryStreamCloser(stream)
    }

    val (channel, closeable) = opened

    return try {
        val recoveredName = "RECOVERED_$name"

        val outputPair = Recovery.openOutput(context, outputDir, recoveredName)
            ?: return RecoveryOutcome.ERROR

        val (output, mime) = outputPair
        // use closes the output even when copyVideo throws.
        val copyOutcome = output.use {
            Recovery.copyVideo(channel, length, reference, it, onProgress)
        }

        if (copyOutcome.succeeded) {
            Recovery.finish(context, recoveredName, mime)
            RecoveryOutcome.RECOVERED
        } else if (reference == null) {
            RecoveryOutcome.NO_REFERENCE
        } else {
            RecoveryOutcome.NO_VIDEO
        }
    } catch (e: Throwable) {
        // Any failure while writing or publishing the copy counts as an error.
        RecoveryOutcome.ERROR
    } finally {
        // Each close runs in its own runCatching, so a failure in the first does not skip the
        // second.
        runCatching { channel.close() }
        runCatching { closeable.close() }
    }
}
