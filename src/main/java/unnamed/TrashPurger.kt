package unnamed

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.garvabex.secretvideorecorderhd.RecordingItem
import com.garvabex.secretvideorecorderhd.room.AppDatabase
import java.io.File
import java.util.concurrent.TimeUnit

/** Deletes trashed recordings for good: the file and the row. */
object TrashPurger {

    /** How long a recording stays in the trash before [purge] removes it. */
    val RETENTION_MS = TimeUnit.DAYS.toMillis(30)

    /** Removes the trash entries older than [RETENTION_MS]; returns how many. */
    suspend fun purge(context: Context): Int {
        val dao = AppDatabase.getDatabase(context).recordingDao()
        val expired = dao.getDeletedBefore(System.currentTimeMillis() - RETENTION_MS)
        expired.forEach { remove(context, it.id, it.filePath) }
        return expired.size
    }

    suspend fun purgeItem(context: Context, item: RecordingItem) {
        remove(context, item.id, item.filePath)
    }

    suspend fun emptyTrash(context: Context) {
        val dao = AppDatabase.getDatabase(context).recordingDao()
        dao.getDeletedRecordings().forEach { remove(context, it.id, it.filePath) }
    }

    private suspend fun remove(context: Context, id: Int, path: String?) {
        if (path != null) {
            val result = runCatching {
                if (StoragePathResolver.isContentUri(path)) {
                    DocumentFile.fromSingleUri(context, Uri.parse(path))?.delete()
                } else {
                    File(path).delete()
                }
            }
            if (result.isFailure) return
        }
        AppDatabase.getDatabase(context).recordingDao().deleteById(id)
    }
}
