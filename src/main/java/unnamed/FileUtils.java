/*
 * Static helpers for file handling: they format byte counts, build file names from date patterns,
 * choose and check a storage directory, measure files and open them in another app. Paths may be
 * plain filesystem paths or content URIs, and each path-taking method branches on
 * StoragePathResolver.isContentUri, using DocumentFile and the content resolver for URIs and
 * java.io.File otherwise. getCurrentStorageDir relies on isWritableLocation to reject a saved
 * directory that can no longer be written.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.ConfigurationCompat;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;

public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();
    /**
     * Binary unit thresholds, each 1024 times the previous one: 2^10, 2^20, 2^30 and 2^40 bytes.
     */
    private static final double KILOBYTE = 1024.0d;
    private static final double MEGABYTE = 1048576.0d;
    private static final double GIGABYTE = 1.073741824E9d;
    private static final double TERABYTE = 1.099511627776E12d;

    /**
     * Picks the largest unit the size reaches and divides by it, keeping at most two fraction
     * digits. Example: 1536 is at least 1024 but below 1048576, so it prints "1.5 KB"; 1500 gives
     * 1.46484375 and prints "1.46 KB". Negative sizes fall into the first branch and print as
     * bytes.
     */
    public static final String formatFileSize(long j) {
        double d = KILOBYTE;
        double d2 = MEGABYTE;
        double d3 = GIGABYTE;
        double d4 = TERABYTE;
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        double d5 = j;
        try {
            if (d5 < d) {
                return decimalFormat.format(j) + " Byte(s)";
            } else if (d5 < d2) {
                return decimalFormat.format(d5 / d) + " KB";
            } else if (d5 < d3) {
                return decimalFormat.format(d5 / d2) + " MB";
            } else if (d5 < d4) {
                return decimalFormat.format(d5 / d3) + " GB";
            } else {
                return decimalFormat.format(d5 / d4) + " TB";
            }
        } catch (Exception e) {
            return j + " Byte(s)";
        }
    }

    /**
     * Returns the saved directory only while it is still writable; an absent preference also
     * yields null, because isWritableLocation rejects null.
     */
    public static final String getCurrentStorageDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String dir = PreferencesUtils.getPreferences(context).getString("key_current_storage_dir", null);
        if (isWritableLocation(context, dir)) {
            return dir;
        }
        return null;
    }

    /**
     * Returns 0 for a null path, a nonexistent file or a URI that DocumentFile cannot wrap, so an
     * empty file and a missing one look the same.
     */
    public static final long getFileLength(Context context, String path) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (path == null) {
            return 0L;
        }
        if (StoragePathResolver.isContentUri(path)) {
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, Uri.parse(path));
            if (documentFile != null) {
                return documentFile.length();
            }
            return 0L;
        }
        File file = new File(path);
        if (file.exists()) {
            return file.length();
        }
        return 0L;
    }

    /**
     * Format "24" appends Date.toString(). A number from 1 to 23 selects a SimpleDateFormat
     * pattern from string resources, formatted in the first configured locale. Any other value, or
     * a number whose resource is absent, falls through to the default name, an underscore and
     * date.getTime().
     */
    public static final String createFileName(Context context, String fileFormat) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileFormat, "fileFormat");
        if (Intrinsics.areEqual(fileFormat, "24")) {
            return context.getString(AppStringIds.default_file_name) + "_" + new Date() + "";
        }
        Date date = new Date();
        // Formats 1..23 map to the string resources file_name_format_date1..23
        for (int i = 1; i < 24; i++) {
            if (Intrinsics.areEqual(fileFormat, String.valueOf(i))) {
                int identifier = context.getResources()
                        .getIdentifier("file_name_format_date" + i, "string", context.getPackageName());
                // getIdentifier returns 0 when the resource is absent; no later index can match,
                // so the fallback at the end applies.
                if (identifier != 0) {
                    Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
                    return new SimpleDateFormat(context.getString(identifier), locale).format(date) + "";
                }
            }
        }
        return context.getString(AppStringIds.default_file_name) + "_" + date.getTime() + "";
    }

    /**
     * Takes the first app-specific external files directory that is non-null and passes
     * StorageUtils.isUsable. Otherwise it falls back to internal app storage, so the result is
     * never null.
     */
    public static final String getDefaultStorageDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
        Intrinsics.checkNotNull(externalFilesDirs);
        for (File file : externalFilesDirs) {
            if (file != null && StorageUtils.isUsable(file)) {
                String absolutePath = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                return absolutePath;
            }
        }
        String absolutePath = context.getFilesDir().getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        return absolutePath;
    }

    /**
     * A content URI must resolve as an existing, writable document tree; a file path must exist
     * and be writable. Null is never writable.
     */
    public static final boolean isWritableLocation(Context context, String path) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (path == null) {
            return false;
        }
        if (StoragePathResolver.isContentUri(path)) {
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(path));
            return documentFile != null && documentFile.exists() && documentFile.canWrite();
        }
        File file = new File(path);
        return file.exists() && file.canWrite();
    }

    /**
     * Opens the URI with whatever MIME type the resolver reports, which may be null. Flag 1 is
     * Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the URI. If an
     * exception is thrown, it is caught and nothing opens.
     */
    public static final void openUri(Context context, Uri uri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        try {
            String type = context.getContentResolver().getType(uri);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, type);
            intent.addFlags(1);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static final void openFile(Context context, String path) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (path != null) {
            try {
                Pair<Uri, String> shareInfo;
                if (StoragePathResolver.isContentUri(path)) {
                    ContentResolver contentResolver = context.getContentResolver();
                    Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                    Uri contentUri = Uri.parse(path);
                    String type = contentResolver.getType(contentUri);
                    shareInfo = new Pair<>(contentUri, type == null ? "*/*" : type);
                } else {
                    shareInfo = new Pair<>(FileProvider.getUriForFile(context,
                            "com.garvabex.secretvideorecorderhd.genericProvider", new File(path)),
                            MimeTypeHelper.getMimeType(path, false));
                }
                Uri uri = shareInfo.component1();
                String mimeType = shareInfo.component2();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uri, mimeType);
                intent.addFlags(1);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
