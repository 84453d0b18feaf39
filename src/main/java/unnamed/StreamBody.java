/*
 * TypedOutput that writes a subclass-supplied InputStream to an OutputStream and reports the MIME
 * type given at construction.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamBody implements TypedOutput {
    /**
     * Defaults to true and is passed to StreamCopier.copy on each write.
     */
    public boolean closeStreams = true;
    public String mimeType;

    public StreamBody(String str) {
        setMimeType(str);
    }

    public final boolean isCloseStreams() {
        return this.closeStreams;
    }

    public abstract InputStream openStream();

    public StreamBody setCloseStreams(boolean z) {
        this.closeStreams = z;
        // Setters return this so calls can be chained.
        return this;
    }

    public StreamBody setMimeType(String str) {
        this.mimeType = str;
        return this;
    }

    @Override
    public String getType() {
        return this.mimeType;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        // openStream is called anew on every writeTo. The output is flushed only after the copy
        // returns.
        StreamCopier.copy(openStream(), outputStream, this.closeStreams);
        outputStream.flush();
    }
}
