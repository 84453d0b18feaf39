package unnamed;

import android.content.Context;

import java.io.File;

/** Where recordings are stored: a folder path or a picked document-tree URI. */
public final class StoragePathResolver {

    private StoragePathResolver() {
    }

    public static String getDefaultStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** The chosen storage location, or null when none is set. */
    public static String getStorageLocation(Context context) {
        return PreferencesUtils.getPreferences(context).getString("key_current_storage_dir", null);
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean isSafLocation(String location) {
        return location != null && location.startsWith("content://");
    }
}
