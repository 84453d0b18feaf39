/*
 * Base class for value codecs. Subclasses supply parsers for streams, readers and strings, and a
 * generator for an output stream. The final helpers build on those: readValue parses one value and
 * closes the parser. The toString methods serialize into a byte buffer in UTF-8 and decode it with
 * the same charset.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class ValueCodec {
    public abstract ValueWriter createGenerator(OutputStream out, Charset charset);

    public abstract ValueReader createParser(InputStream in);

    public abstract ValueReader createParser(InputStream in, Charset charset);

    public abstract ValueReader createParser(Reader reader);

    public abstract ValueReader createParser(String content);

    /**
     * Uses the parser form without a charset, so the subclass chooses the input encoding.
     */
    public final Object readValue(InputStream in, Class valueType) throws IOException {
        return createParser(in).parseAndClose(valueType);
    }

    public final Object readValue(Reader source, Class valueType) throws IOException {
        return createParser(source).parseAndClose(valueType);
    }

    public final String toCompactString(Object value) throws IOException {
        return toStringWithOptions(value, false);
    }

    public final String toPrettyString(Object value) throws IOException {
        return toStringWithOptions(value, true);
    }

    public final String toStringWithOptions(Object value, boolean pretty) throws IOException {
        // Decodes with UTF-8 to match the charset writeToBytes passes to the generator.
        return writeToBytes(value, pretty).toString("UTF-8");
    }

    public final ByteArrayOutputStream writeToBytes(Object value, boolean pretty) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Pretty printing is turned on before serialize so that it affects the whole output.
        ValueWriter generator = createGenerator(byteArrayOutputStream, StandardCharsets.UTF_8);
        if (pretty) {
            generator.enablePrettyPrint();
        }
        generator.serialize(value);
        // Flushes so that output held by the generator reaches the byte stream before the stream
        // is returned.
        generator.flush();
        return byteArrayOutputStream;
    }
}
