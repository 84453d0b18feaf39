package unnamed;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** MIME type of a file from its extension. */
public final class MimeTypeHelper {

    private MimeTypeHelper() {
    }

    /**
     * Returns the type the platform knows for the extension of {@code path}, or null. With
     * {@code wildcard} an unknown video-like name gives "video/*".
     */
    public static String getMimeType(String path, boolean wildcard) {
        int dot = path.lastIndexOf('.');
        String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null && "mp4".equals(ext)) {
            type = "video/mp4";
        }
        return type == null && wildcard ? "video/*" : type;
    }
}
