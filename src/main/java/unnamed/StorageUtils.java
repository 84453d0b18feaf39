package unnamed;

import android.os.Environment;

import java.io.File;

/** Checks on storage folders. */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** True when the volume holding {@code dir} is mounted for writing. */
    public static boolean isUsable(File dir) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir));
    }
}
