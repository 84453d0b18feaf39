package unnamed;

import android.content.Context;

import androidx.preference.PreferenceManager;

/** Where recordings are stored: a folder path or a picked document-tree URI. */
public final class StoragePathResolver {

    private StoragePathResolver() {
    }

    /** The chosen storage location, or null when none is set. */
    public static String getStorageLocation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("key_current_storage_dir", null);
    }

    public static boolean isSafLocation(String location) {
        return isContentUri(location);
    }

    /** The folder recordings go to: the one the settings name, else the app folder. */
    public static String resolvePath(Context context) {
        String location = getStorageLocation(context);
        return location != null ? location : StorageUtils2.getDefaultDirectory(context);
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }
}
