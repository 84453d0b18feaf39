package unnamed

import android.content.Context
import com.garvabex.secretvideorecorderhd.room.RecordingDatabase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** The recordings store as the recording service writes to it. */
class RecordingStore(context: Context, private val scope: CoroutineScope) {
    private val database = RecordingDatabase(context.applicationContext)

    /** Stores a finished recording named [name] at [path] (file path or content URI). */
    fun saveVideo(name: String?, path: String?, durationMs: Long): Deferred<Long> {
        if (path == null) return CompletableDeferred(-1L)
        return scope.async(Dispatchers.IO) {
            database.upsert(name ?: path.substringAfterLast('/'), path, durationMs, System.currentTimeMillis())
        }
    }

    /** Drops the recording at [path] from the list after its file was deleted. */
    fun remove(path: String) {
        runBlocking { database.markDeleted(path) }
    }
}

/** The store of recordings, under the names the recording classes use. */
typealias SettingsStore = RecordingStore
typealias VideoRepository = RecordingStore
