/*
 * Reads a file from disk and returns its bytes gzip-compressed in a report file entry carrying the
 * configured content type. toPayload calls readCompressed, which reads from getStream. A missing
 * path, a directory, an open failure or a read error therefore all end as a null payload rather
 * than an exception.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

public class GzipStreamSource implements PayloadSource
{
    public final String contentType;
    public final String label;
    public final File file;

    public GzipStreamSource(String contentType, String label, File file)
    {
        this.contentType = contentType;
        this.label = label;
        this.file = file;
    }

    @Override
    public Report.Files.FileEntry toPayload()
    {
        byte[] compressedData = readCompressed();
        return compressedData != null ? Report.Files.FileEntry.builder().setContents(compressedData).setContentType(contentType).build() : null;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    private byte[] readCompressed()
    {
        try (InputStream in = getStream();
             ByteArrayOutputStream baos = new ByteArrayOutputStream();
             GZIPOutputStream gzipOut = new GZIPOutputStream(baos))
        {
            // Try-with-resources skips null resources, so a null stream from getStream closes only
            // the two output streams before returning null.
            if (in == null)
            {
                return null;
            }

            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0)
            {
                gzipOut.write(buffer, 0, len);
            }
            // finish writes the gzip trailer before the buffer is copied. The resources close only
            // after the return value is computed, so without this call the returned bytes would
            // lack the trailer.
            gzipOut.finish();
            return baos.toByteArray();
        } catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public InputStream getStream()
    {
        if (file.exists() && file.isFile())
        {
            try
            {
                return new FileInputStream(file);
            } catch (FileNotFoundException e)
            {
                return null;
            }
        }

        return null;
    }
}
