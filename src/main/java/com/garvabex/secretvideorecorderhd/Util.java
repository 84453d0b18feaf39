package com.garvabex.secretvideorecorderhd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.core.content.FileProvider;

import com.garvabex.secretvideorecorderhd.util.PermissionChecker;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

/** Legacy helper of the older screens (FileViewerFragment, FileViewerAdapter, BaseFragment, MoreFragment). */
public class Util {

    public interface AllPermissionListener {
        void hasAllPermission(boolean hasPermission);
    }

    public static boolean isSystemAboveOrEqualAndroid10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Smallest screen width in dp. */
    public static int screenSize(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static int getResourseId(Context context, String name, String type, String packageName) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static Bitmap createVideoThumbnail(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("content://")) retriever.setDataSource(context, Uri.parse(path));
            else retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try { retriever.release(); } catch (Exception ignored) { }
        }
    }

    public static Uri toUri(Context context, String path) {
        if (path.startsWith("content://")) return Uri.parse(path);
        return FileProvider.getUriForFile(context, context.getPackageName() + ".genericProvider", new File(path));
    }

    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(toUri(context, path), "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static long getFileSize(Context context, String path) {
        if (!path.startsWith("content://")) return new File(path).length();
        androidx.documentfile.provider.DocumentFile file = androidx.documentfile.provider.DocumentFile.fromSingleUri(context, Uri.parse(path));
        return file == null ? 0 : file.length();
    }

    /** Deletes the file (or document) and its row in the older store. */
    public static void deleteFile(Context context, String path, DBHelper database, int id) {
        if (path.startsWith("content://")) {
            try {
                DocumentsContract.deleteDocument(context.getContentResolver(), Uri.parse(path));
            } catch (Exception ignored) {
            }
        } else {
            new File(path).delete();
        }
        database.removeItemWithId(id);
    }

    /** Asks once for a rating on the store page. */
    public static void showRatingDialog(Context context) {
        android.content.SharedPreferences prefs = unnamed.PreferencesUtils.getPreferences(context);
        if (prefs.getBoolean("rating_dialog_shown", false)) return;
        prefs.edit().putBoolean("rating_dialog_shown", true).apply();
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setMessage(R.string.rate_us)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void hasAllPermissions(Context context, AllPermissionListener listener) {
        listener.hasAllPermission(PermissionChecker.INSTANCE.hasPermission(context));
    }

    public void requestAllPermissions(Context context, RequestPermissionListener listener) {
        if (PermissionChecker.INSTANCE.hasPermission(context)) listener.onAllPermissionGranted();
    }
}
