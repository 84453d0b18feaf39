package unnamed;

import java.io.File;

/**
 * Wraps the file from a delegate supplier, if the file is non-null.
 */
public final class FileWrappingSupplier implements ValueSupplier {

    public final ValueSupplier delegate;

    public FileWrappingSupplier(ValueSupplier delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        // Throws ClassCastException if the delegate yields anything but a File. Null is returned
        // as null without calling wrap.
        final File file = (File) this.delegate.get();
        if (file == null) {
            return null;
        } else {
            return FileWrapper.wrap(file);
        }
    }

}
