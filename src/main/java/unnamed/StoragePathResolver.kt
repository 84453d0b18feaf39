package unnamed

import android.content.Context
import android.os.StatFs
import androidx.documentfile.provider.DocumentFile
import com.garvabex.secretvideorecorderhd.util.isContentUri
import java.io.File

/** Where recordings are stored: the picked folder of the settings, else the app folder. */
object StoragePathResolver {
    const val KEY_CURRENT_STORAGE_DIR = "key_current_storage_dir"

    /** The folder the settings name, or null when none is set. */
    @JvmStatic
    fun getStorageLocation(context: Context): String? =
        PreferencesUtils.getPreferences(context).getString(KEY_CURRENT_STORAGE_DIR, null)

    @JvmStatic
    fun isSafLocation(location: String): Boolean = isContentUri(location)

    /** The folder recordings go to: the one the settings name, else the app folder. */
    @JvmStatic
    fun resolvePath(context: Context): String? =
        getStorageLocation(context) ?: StorageUtils2.getDefaultDirectory(context)
}

/** Free space in MiB at a local path; -1 when it can't be read (document-tree folders). */
fun freeSpace(context: Context, path: String): Long {
    if (isContentUri(path)) return -1L
    return try {
        val dir = File(path).apply { mkdirs() }
        StatFs(dir.absolutePath).availableBytes / 1_048_576L
    } catch (e: Throwable) {
        -1L
    }
}

/** Size in bytes of a recording given by path or content URI; 0 when unknown. */
fun fileSizeBytes(context: Context, path: String?): Long {
    if (path.isNullOrEmpty()) return 0L
    return try {
        if (isContentUri(path)) DocumentFile.fromSingleUri(context, android.net.Uri.parse(path))?.length() ?: 0L
        else File(path).length()
    } catch (e: Throwable) {
        0L
    }
}
