package unnamed

import java.nio.channels.FileChannel

/**
 * A video file in the recordings folder: name, path or URI, size, [reference] the time it was last
 * modified, and [opener], which opens it for reading (the caller closes both).
 */
class ScanEntry(
    val name: String,
    val path: String,
    val length: Long,
    val reference: Long,
    val opener: () -> Pair<FileChannel, AutoCloseable>,
)
