/*
 * Closes a FileInputStream and afterwards the ParcelFileDescriptor that backs it.
 */
package unnamed

import android.os.ParcelFileDescriptor
import java.io.FileInputStream

class StreamDescriptorCloser(
    private val stream: FileInputStream,
    private val descriptor: ParcelFileDescriptor,
) : AutoCloseable {
    override fun close() {
        stream.close()
        descriptor.close()
    }
}
