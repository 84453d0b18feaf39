package unnamed

import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/** Checks of an MP4 file's top-level boxes: ftyp, the index (moov) and the sample data (mdat). */
object VideoFileChecker {

    /** Top-level boxes as (type, start, end); stops at the first box that does not fit the file. */
    fun boxes(channel: FileChannel, length: Long): List<Triple<String, Long, Long>> {
        val result = ArrayList<Triple<String, Long, Long>>()
        val header = ByteBuffer.allocate(16)
        var pos = 0L
        while (pos + 8 <= length) {
            header.clear()
            if (channel.read(header, pos) < 8) break
            var size = header.getInt(0).toLong() and 0xFFFFFFFFL
            val type = String(ByteArray(4) { header.get(4 + it) }, Charsets.US_ASCII)
            if (size == 1L) size = header.getLong(8) else if (size == 0L) size = length - pos
            if (size < 8 || pos + size > length) {
                result.add(Triple(type, pos, -1L))
                break
            }
            result.add(Triple(type, pos, pos + size))
            pos += size
        }
        return result
    }

    /** True when the file plays: see [isPlayable]. */
    fun check(channel: FileChannel, length: Long): Boolean = isPlayable(channel, length)

    /** True when the file has ftyp, moov and mdat and every top-level box fits the file. */
    fun isPlayable(channel: FileChannel, length: Long): Boolean {
        val boxes = boxes(channel, length)
        if (boxes.any { it.third < 0 }) return false
        val types = boxes.map { it.first }
        return "ftyp" in types && "moov" in types && "mdat" in types
    }

    /** Start and end offsets of the sample data (mdat, cut at the end of the file), or null. */
    fun findPayloadRange(channel: FileChannel, length: Long): LongArray? {
        val mdat = boxes(channel, length).firstOrNull { it.first == "mdat" } ?: return null
        val end = if (mdat.third < 0) length else mdat.third
        val sizeField = ByteBuffer.allocate(4)
        channel.read(sizeField, mdat.second)
        val headerSize = if (sizeField.getInt(0) == 1) 16L else 8L
        return longArrayOf(mdat.second + headerSize, end)
    }

    /** True when the file starts with ftyp and has sample data but no complete index. */
    fun isRepairable(channel: FileChannel, length: Long): Boolean {
        val boxes = boxes(channel, length)
        return boxes.firstOrNull()?.first == "ftyp" && boxes.any { it.first == "mdat" } &&
            boxes.none { it.first == "moov" && it.third > 0 }
    }
}
