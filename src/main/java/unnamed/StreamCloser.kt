/*
 * Adapts a FileInputStream to AutoCloseable; close closes the stream.
 */
package unnamed

import java.io.FileInputStream

class StreamCloser(
    private val stream: FileInputStream,
) : AutoCloseable {
    override fun close() {
        stream.close()
    }
}
