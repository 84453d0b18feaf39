package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/** The recordings folder: the chosen storage location, else the app's default folder. */
fun resolveStoragePath(context: Context): String? =
    StoragePathResolver.getStorageLocation(context) ?: StoragePathResolver.getDefaultStorageDir(context)

/**
 * Repair of recordings whose MP4 lost its index (moov), as when recording stops abruptly: the
 * sample data (mdat) is kept and a new index is built from the index of a healthy recording made
 * with the same settings. The video track is rebuilt from its length-prefixed H.264 NAL units.
 */
object Recovery {

    class CopyResult(val succeeded: Boolean)

    private const val MIME = "video/mp4"

    /** Video files directly in [dir], a folder path or a document-tree URI. */
    fun scan(context: Context, dir: String): List<ScanEntry> {
        if (StoragePathResolver.isContentUri(dir)) {
            val tree = DocumentFile.fromTreeUri(context, Uri.parse(dir)) ?: return emptyList()
            return tree.listFiles().filter { it.isFile && isVideo(it.name) }.map { doc ->
                ScanEntry(doc.name!!, doc.uri.toString(), doc.length(), doc.lastModified()) {
                    val pfd = context.contentResolver.openFileDescriptor(doc.uri, "r")!!
                    val stream = FileInputStream(pfd.fileDescriptor)
                    stream.channel to RecoveryStreamDescriptorCloser(stream, pfd)
                }
            }
        }
        val files = File(dir).listFiles() ?: return emptyList()
        return files.filter { it.isFile && isVideo(it.name) }.sortedBy { it.name }.map { file ->
            ScanEntry(file.name, file.absolutePath, file.length(), file.lastModified()) {
                val stream = FileInputStream(file)
                stream.channel to RecoveryStreamCloser(stream)
            }
        }
    }

    private fun isVideo(name: String?) = name != null && name.endsWith(".mp4", ignoreCase = true)

    /** The index (moov box) of a healthy recording, or null when it has none. */
    fun readReference(entry: ScanEntry): ByteArray? {
        val (channel, closeable) = entry.opener()
        return try {
            val moov = VideoFileChecker.boxes(channel, entry.length)
                .firstOrNull { it.first == "moov" && it.third > 0 } ?: return null
            read(channel, moov.second, (moov.third - moov.second).toInt())
        } finally {
            runCatching { channel.close() }
            runCatching { closeable.close() }
        }
    }

    /** A new file [name] in [dir] to write the repaired recording to, with its MIME type. */
    fun openOutput(context: Context, dir: String, name: String): Pair<OutputStream, String>? {
        if (StoragePathResolver.isContentUri(dir)) {
            val tree = DocumentFile.fromTreeUri(context, Uri.parse(dir)) ?: return null
            val doc = tree.findFile(name) ?: tree.createFile(MIME, name) ?: return null
            val out = context.contentResolver.openOutputStream(doc.uri, "wt") ?: return null
            return out to MIME
        }
        return FileOutputStream(File(dir, name)) to MIME
    }

    /** Makes a repaired file in the recordings folder known to the media store. */
    fun finish(context: Context, name: String, mime: String) {
        val dir = resolveStoragePath(context) ?: return
        if (!StoragePathResolver.isContentUri(dir)) {
            MediaScannerConnection.scanFile(context, arrayOf(File(dir, name).absolutePath), arrayOf(mime), null)
        }
    }

    /**
     * Writes the damaged file read from [channel] to [out] as ftyp, its sample data (whole samples
     * only) and a new moov made from the [reference] moov. Fails when there is no reference, the
     * reference has no video track, or no video sample is found.
     */
    fun copyVideo(
        channel: FileChannel,
        length: Long,
        reference: ByteArray?,
        out: OutputStream,
        onProgress: ((Long, Long) -> Unit)? = null,
    ): CopyResult {
        if (reference == null) return CopyResult(false)
        val ref = ByteBuffer.wrap(reference)
        val moov = children(ref, 0, reference.size).firstOrNull { it.type == "moov" } ?: return CopyResult(false)
        val moovKids = children(ref, moov.start + 8, moov.end)
        val mvhd = moovKids.firstOrNull { it.type == "mvhd" } ?: return CopyResult(false)
        val trak = moovKids.filter { it.type == "trak" }.firstOrNull { handlerOf(ref, it) == "vide" }
            ?: return CopyResult(false)
        val trakKids = children(ref, trak.start + 8, trak.end)
        val tkhd = trakKids.first { it.type == "tkhd" }
        val mdia = trakKids.first { it.type == "mdia" }
        val mdiaKids = children(ref, mdia.start + 8, mdia.end)
        val mdhd = mdiaKids.firstOrNull { it.type == "mdhd" } ?: return CopyResult(false)
        val hdlr = mdiaKids.first { it.type == "hdlr" }
        val minf = mdiaKids.firstOrNull { it.type == "minf" } ?: return CopyResult(false)
        val minfKids = children(ref, minf.start + 8, minf.end)
        val stbl = minfKids.firstOrNull { it.type == "stbl" } ?: return CopyResult(false)
        val stblKids = children(ref, stbl.start + 8, stbl.end)
        val stsd = stblKids.firstOrNull { it.type == "stsd" } ?: return CopyResult(false)
        val stts = stblKids.firstOrNull { it.type == "stts" } ?: return CopyResult(false)
        val delta = ref.getInt(stts.start + 20)

        // Sample sizes from the NAL units in mdat; a coded slice (type 1 or 5) ends a sample.
        val range = VideoFileChecker.findPayloadRange(channel, length) ?: return CopyResult(false)
        val start = range[0]
        val end = range[1]
        val sizes = ArrayList<Int>()
        val sync = ArrayList<Int>()
        val head = ByteBuffer.allocate(5)
        var pos = start
        var sampleStart = start
        var key = false
        while (pos + 5 <= end) {
            head.clear()
            if (channel.read(head, pos) < 5) break
            val nalLength = head.getInt(0).toLong() and 0xFFFFFFFFL
            val nalHeader = head.get(4).toInt()
            val nalType = nalHeader and 0x1F
            if (nalLength == 0L || pos + 4 + nalLength > end || nalHeader and 0x80 != 0 || nalType == 0 || nalType > 23) break
            pos += 4 + nalLength
            if (nalType == 5) key = true
            if (nalType == 1 || nalType == 5) {
                sizes += (pos - sampleStart).toInt()
                if (key) sync += sizes.size
                sampleStart = pos
                key = false
            }
        }
        if (sizes.isEmpty()) return CopyResult(false)
        val kept = sampleStart - start

        val ftyp = VideoFileChecker.boxes(channel, length).first { it.first == "ftyp" }
        val ftypBytes = read(channel, ftyp.second, (ftyp.third - ftyp.second).toInt())
        val mdatHeader = if (kept + 8 <= 0xFFFFFFFFL) {
            ByteBuffer.allocate(8).putInt((kept + 8).toInt()).put("mdat".toByteArray()).array()
        } else {
            ByteBuffer.allocate(16).putInt(1).put("mdat".toByteArray()).putLong(kept + 16).array()
        }
        out.write(ftypBytes)
        out.write(mdatHeader)
        val buffer = ByteBuffer.allocate(64 * 1024)
        var written = 0L
        while (written < kept) {
            buffer.clear()
            buffer.limit(minOf(buffer.capacity().toLong(), kept - written).toInt())
            val n = channel.read(buffer, start + written)
            if (n <= 0) return CopyResult(false)
            out.write(buffer.array(), 0, n)
            written += n
            onProgress?.invoke(written, kept)
        }

        val mediaTimescale = timescaleOf(ref, mdhd)
        val movieTimescale = timescaleOf(ref, mvhd)
        val mediaDuration = sizes.size.toLong() * delta
        val movieDuration = if (mediaTimescale > 0) mediaDuration * movieTimescale / mediaTimescale else 0L
        val chunkOffset = (ftypBytes.size + mdatHeader.size).toLong()
        val tables = mutableListOf(
            copy(ref, stsd),
            box("stts", ints(0, 1, sizes.size, delta)),
        )
        if (sync.isNotEmpty()) tables += box("stss", ints(0, sync.size) + ints(*sync.toIntArray()))
        tables += box("stsc", ints(0, 1, 1, sizes.size, 1))
        tables += box("stsz", ints(0, 0, sizes.size) + ints(*sizes.toIntArray()))
        tables += if (chunkOffset <= Int.MAX_VALUE) {
            box("stco", ints(0, 1, chunkOffset.toInt()))
        } else {
            box("co64", ints(0, 1) + ByteBuffer.allocate(8).putLong(chunkOffset).array())
        }
        val minfParts = minfKids.filter { it.type != "stbl" }.map { copy(ref, it) } +
            box("stbl", *tables.toTypedArray())
        val newTrak = box(
            "trak",
            withDuration(ref, tkhd, if (version(ref, tkhd) == 1) 28 else 20, movieDuration),
            box(
                "mdia",
                withDuration(ref, mdhd, if (version(ref, mdhd) == 1) 24 else 16, mediaDuration),
                copy(ref, hdlr),
                box("minf", *minfParts.toTypedArray()),
            ),
        )
        out.write(box("moov", withDuration(ref, mvhd, if (version(ref, mvhd) == 1) 24 else 16, movieDuration), newTrak))
        out.flush()
        return CopyResult(true)
    }

    private class Box(val type: String, val start: Int, val end: Int)

    private fun children(buf: ByteBuffer, from: Int, to: Int): List<Box> {
        val result = ArrayList<Box>()
        var pos = from
        while (pos + 8 <= to) {
            val size = buf.getInt(pos)
            if (size < 8 || pos + size > to) break
            result += Box(String(ByteArray(4) { buf.get(pos + 4 + it) }, Charsets.US_ASCII), pos, pos + size)
            pos += size
        }
        return result
    }

    /** The handler type (vide, soun...) of a trak. */
    private fun handlerOf(buf: ByteBuffer, trak: Box): String? {
        val mdia = children(buf, trak.start + 8, trak.end).firstOrNull { it.type == "mdia" } ?: return null
        val hdlr = children(buf, mdia.start + 8, mdia.end).firstOrNull { it.type == "hdlr" } ?: return null
        return String(ByteArray(4) { buf.get(hdlr.start + 16 + it) }, Charsets.US_ASCII)
    }

    private fun version(buf: ByteBuffer, box: Box) = buf.get(box.start + 8).toInt()

    /** Timescale of an mvhd or mdhd box. */
    private fun timescaleOf(buf: ByteBuffer, box: Box): Long =
        buf.getInt(box.start + 8 + if (version(buf, box) == 1) 20 else 12).toLong() and 0xFFFFFFFFL

    /** A copy of [box] with the duration at [offset] of its payload set. */
    private fun withDuration(buf: ByteBuffer, box: Box, offset: Int, duration: Long): ByteArray {
        val copy = ByteBuffer.wrap(copy(buf, box))
        if (version(buf, box) == 1) copy.putLong(8 + offset, duration) else copy.putInt(8 + offset, duration.toInt())
        return copy.array()
    }

    private fun copy(buf: ByteBuffer, box: Box) = ByteArray(box.end - box.start) { buf.get(box.start + it) }

    private fun ints(vararg values: Int): ByteArray =
        ByteBuffer.allocate(values.size * 4).apply { values.forEach { putInt(it) } }.array()

    private fun box(type: String, vararg parts: ByteArray): ByteArray {
        val size = 8 + parts.sumOf { it.size }
        return ByteBuffer.allocate(size).putInt(size).put(type.toByteArray(Charsets.US_ASCII))
            .apply { parts.forEach { put(it) } }.array()
    }

    private fun read(channel: FileChannel, position: Long, size: Int): ByteArray {
        val buffer = ByteBuffer.allocate(size)
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) <= 0) break
        }
        return buffer.array()
    }
}
