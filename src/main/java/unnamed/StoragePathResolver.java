package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.os.ConfigurationCompat;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

    /** The folder recordings go to: the one the settings name, else the app folder. */
    public static String resolvePath(Context context) {
        String location = getStorageLocation(context);
        return location != null ? location : getDefaultStorageDir(context);
    }

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean isSafLocation(String location) {
        return location != null && location.startsWith("content://");
    }

    /** A folder path or a document-tree URI that exists and can be written. */
    public static boolean isWritableDir(Context context, String location) {
        if (isContentUri(location)) {
            DocumentFile dir = DocumentFile.fromTreeUri(context, Uri.parse(location));
            return dir != null && dir.exists() && dir.canWrite();
        }
        File dir = new File(location);
        return dir.isDirectory() && dir.canWrite();
    }

    public static void saveDefaultVideoPlayer(Context context, String player) {
        PreferencesUtils.getPreferences(context).edit().putString("key_default_video_player", player).apply();
    }

    public static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static Locale getLocale(Context context) {
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
    }

    /** Minutes from a time written with DateFormats.DEFAULT_PATTERN until now; an unreadable time counts as long ago. */
    public static long minutesSince(String time, Context context) {
        try {
            Date then = new SimpleDateFormat(DateFormats.DEFAULT_PATTERN, getLocale(context)).parse(time);
            return (System.currentTimeMillis() - then.getTime()) / 60000L;
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    /** How often the scheduler screen showed its one-time prompt. */
    public static int getStartCount(Context context) {
        return PreferencesUtils.getPreferences(context).getInt("key_scheduler_start_count", 0);
    }

    public static void setStartCount(Context context, int count) {
        PreferencesUtils.getPreferences(context).edit().putInt("key_scheduler_start_count", count).apply();
    }

    /** Offers the apps that can play the video at uri. */
    public static void openWith(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
