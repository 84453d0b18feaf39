package unnamed

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.documentfile.provider.DocumentFile
import com.garvabex.secretvideorecorderhd.util.isContentUri
import java.io.File
import java.io.FileDescriptor

/** The destination of the next recording, created by [StorageTarget] where the settings say. */
class RecordingFileManager(private val context: Context) {
    private val target = StorageTarget(context, "key_file_name_format", "key_current_storage_dir")

    var errorKey: String? = null
        private set
    var errorDetail: Throwable? = null
        private set

    /** Creates a new destination file; false (with [errorKey]) when it can't be made. */
    fun isReady(): Boolean {
        target.reset()
        errorKey = null
        errorDetail = null
        return try {
            target.prepare().also { if (!it) errorKey = "create_failed" }
        } catch (t: Throwable) {
            errorKey = "create_exception"
            errorDetail = t
            false
        }
    }

    fun getFilePath(): String? = target.filePath

    /** The display name of the destination. */
    fun getFileName(): String? {
        val path = target.filePath ?: return null
        return if (isContentUri(path)) DocumentFile.fromSingleUri(context, Uri.parse(path))?.name else File(path).name
    }

    fun getOutputDescriptor(): ParcelFileDescriptor? = target.descriptor

    fun openDescriptor(): FileDescriptor? = target.fileDescriptor

    /** Destinations are made when a recording starts, so none is opened ahead of time. */
    fun createOutputDescriptor(): ParcelFileDescriptor? = null

    fun cleanup() {
        target.reset()
    }
}
