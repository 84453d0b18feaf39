package unnamed

import android.content.Context
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Frees space by deleting the oldest recordings of a local folder. */
internal object OldFilesCleaner {
    /** Deletes oldest first until [minimumMb] MiB are free; true when that much is free. */
    fun deleteOldFiles(context: Context, store: RecordingStore, path: String, minimumMb: Long): Boolean {
        val files = File(path).listFiles { f -> f.isFile && f.name.endsWith(".mp4") }?.sortedBy { it.lastModified() } ?: return false
        for (file in files) {
            val free = freeSpace(context, path)
            if (free == -1L) return false
            if (free >= minimumMb) return true
            if (file.delete()) {
                runBlocking { store.listFlow.first().firstOrNull { it.filePath == file.absolutePath }?.let { store.removeById(it.id) } }
            }
        }
        return freeSpace(context, path) >= minimumMb
    }
}
