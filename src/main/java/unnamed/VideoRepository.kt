package unnamed

import android.content.Context
import com.garvabex.secretvideorecorderhd.room.RecordingMigrationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

internal class VideoRepository(
    context: Context,
    scope: CoroutineScope? = null
) : AutoCloseable {
    /**
     * Keeps the application context rather than the caller's.
     */
    private val database = RecordingMigrationRepository(context.applicationContext)
    private val parentScope = scope
    /**
     * SupervisorJob keeps one failed insert from cancelling the others.
     */
    private val scope = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val listFlow = database.observeRecordings(true)
    val stateFlow = database.observeAll().stateIn(
        scope = this.scope,
        started = SharingStarted.Lazily,
        initialValue = 0
    )

    /**
     * Returns a Deferred; close() cancels it only when the scope was created here.
     */
    fun saveVideo(
        displayName: String,
        path: String,
        fileSizeBytes: Long
    ) = scope.async {
        // The store keeps no file size; the row is stamped with the time it is saved.
        database.insertRecord(displayName, path, System.currentTimeMillis())
    }

    fun queryFlow(ascending: Boolean) = database.observeRecordings(!ascending)
    suspend fun removeById(id: Int) {
        database.deleteRecordingById(id)
    }

    // Only a scope created here is cancelled; a scope passed in belongs to the caller.
    override fun close() {
        if (parentScope == null) scope.cancel()
    }
}
