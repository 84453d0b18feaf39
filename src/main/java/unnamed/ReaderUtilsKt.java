/*
 * Copies a Reader into a Writer in fixed-size chunks and reads a whole Reader into a String.
 * readText drives copyTo through copyTo$default with the 8192-character default buffer.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public abstract class ReaderUtilsKt {
    public static final long copyTo(Reader reader, Writer writer, int i) throws IOException {
        long j;
        Intrinsics.h(reader, "<this>");
        Intrinsics.h(writer, "out");
        // The buffer size i must not be negative, or the array allocation throws.
        char[] cArr = new char[i];
        int read = reader.read(cArr);
        long j2 = 0;
        while (true) {
            j = read;
            // The loop ends only on a negative read, which marks end of stream. For example, 20000
            // characters with 8192 chars per read come back as 8192, 8192, 3616 and then -1, and
            // the method returns 20000.
            if (j < 0) {
                break;
            }
            writer.write(cArr, 0, read);
            long j3 = read + j2;
            read = reader.read(cArr);
            j2 = j3;
        }
        return j2;
    }

    public static long copyTo$default(Reader reader, Writer writer, int i, int i2, Object obj) throws IOException {
        // Mask bit 2 marks the buffer size as omitted, so i is replaced with 8192.
        if ((i2 & 2) != 0) {
            i = 8192;
        }
        return copyTo(reader, writer, i);
    }

    public static final String readText(Reader reader) throws IOException {
        Intrinsics.h(reader, "<this>");
        StringWriter stringWriter = new StringWriter();
        // Mask 2 makes the 0 passed for the size irrelevant. Neither method closes the reader.
        copyTo$default(reader, stringWriter, 0, 2, null);
        String stringWriter2 = stringWriter.toString();
        Intrinsics.g(stringWriter2, "toString(...)");
        return stringWriter2;
    }
}
