package unnamed

import android.content.Context
import android.os.StatFs
import androidx.documentfile.provider.DocumentFile
import com.garvabex.secretvideorecorderhd.util.isContentUri
import java.io.File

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
