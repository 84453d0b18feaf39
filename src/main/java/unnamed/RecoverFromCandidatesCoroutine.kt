/*
 * Recovers one recording by copying it into a RECOVERED_ file, using a header borrowed from the
 * longest other playable recording in the storage directory. The donor scan runs first and closes
 * each file it checks. The source is then opened as a FileChannel with a matching closer, and
 * Recovery.copyVideo writes the output. Recovery.finish publishes a successful copy, and the
 * finally block releases the source on every path.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.FileInputStream
import java.nio.channels.FileChannel

suspend fun recoverFromCandidatesCoroutine(
    context: Context,
    currentPath: String,
): RecoveryOutcome {
    val outputDir = resolveStoragePath(context) ?: return RecoveryOutcome.ERROR

    // The longest other playable recording donates its header as reference.
    var donor: ScanEntry? = null
    Recovery.scan(context, outputDir).forEach { entry ->
        if (entry.path == currentPath) return@forEach
        val (checkChannel, checkCloseable) = entry.opener()
        // A check that throws counts as unplayable; the channel and closer are closed next,
        // whatever the result.
        val playable = runCatching {
            VideoFileChecker.check(checkChannel, entry.length)
        }.getOrDefault(false)
        runCatching { checkChannel.close() }
        runCatching { checkCloseable.close() }
        // Strict greater-than keeps the earliest of equally long donors.
        if (playable && (donor == null || entry.length > donor!!.length)) {
            donor = entry
        }
    }

    val donorHeader = donor?.let { Recovery.readReference(it) }

    val name: String
    val length: Long
    val opened: Pair<FileChannel, AutoCloseable>
    if (StoragePathResolver.isContentUri(currentPath)) {
        val uri = Uri.parse(currentPath)
        val doc = DocumentFile.fromSingleUri(context, uri) ?: return RecoveryOutcome.ERROR
        // A document with no name falls back to recording.mp4.
        name = doc.name ?: "recording.mp4"
        length = doc.length()
        val pfd = context.contentResolver.openFileDescriptor(uri, "r")
            ?: return RecoveryOutcome.ERROR
        val stream = FileInputStream(pfd.fileDescriptor)
        opened = stream.channel to CandidateStreamDescriptorCloser(stream, pfd)
    } else {
        val source = File(currentPath)
        if (!source.exists()) return RecoveryOutcome.ERROR
        name = source.name
        length = source.length()
        val stream = FileInputStream(source)
        opened = stream.channel to CandidateStreamCloser(stream)
    }

    val (channel, closeable) = opened

    return try {
        // For clip.mp4 the copy is named RECOVERED_clip.mp4.
        val recoveredName = "RECOVERED_$name"

        // Returning here still runs the finally block, so the source is closed.
        val outputPair = Recovery.openOutput(context, outputDir, recoveredName)
            ?: return RecoveryOutcome.ERROR

        val (output, mime) = outputPair
        val outcome = output.use {
            Recovery.copyVideo(channel, length, donorHeader, it)
        }

        if (outcome.succeeded) {
            Recovery.finish(context, recoveredName, mime)
            RecoveryOutcome.RECOVERED
        } else if (donorHeader == null) {
            RecoveryOutcome.NO_REFERENCE
        } else {
            RecoveryOutcome.NO_VIDEO
        }
    } catch (e: Throwable) {
        // Any failure while writing or publishing the copy counts as an error.
        RecoveryOutcome.ERROR
    } finally {
        runCatching { channel.close() }
        runCatching { closeable.close() }
    }
}
