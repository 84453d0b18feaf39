package unnamed;

import java.io.OutputStream;
import lombok.Getter;

/**
 * An {@link OutputStream} that does not write anything but instead counts the bytes that would have been written.
 */
public final class ByteCountingStream extends OutputStream {


    @Getter public long count = 0L;




    @Override
    public void write(final int b) {
        count++;
    }


    @Override
    public void write(final byte[] b) {
        count += b.length;
    }


    @Override
    public void write(final byte[] b, final int off, final int len) {
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        count += len;
    }




}
