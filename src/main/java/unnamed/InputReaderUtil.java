/*
 * Reads from a MediaParser.InputReader into a buffer at the given offset and returns the reader's
 * result, letting its checked IOException escape unchecked so callers need no throws clause.
 */
package unnamed;

import android.media.MediaParser;

import java.io.IOException;

public abstract class InputReaderUtil {
    public static int readInput(MediaParser.InputReader reader, byte[] readBuffer, int offset, int readLength) {
        try {
            return reader.read(readBuffer, offset, readLength);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
