/*
 * Abstract contract for a loaded asset that subclasses fill in: status code, headers read by
 * index, MIME type, encoding, size, ETag, location and flags, with openStream for the body.
 */
package unnamed;

import java.io.InputStream;

public abstract class AssetSource {

    public abstract void close();

    public abstract String getEtag();

    public abstract int getFlags();

    public abstract String getHeader(int i);

    public abstract String getHeaderName(int i);

    public abstract String getLocation();

    public abstract String getMimeType();

    public abstract long getSize();

    public abstract int getStatusCode();

    public abstract InputStream openStream();

    public abstract String getEncoding();
}
