package unnamed

import android.content.Context
import com.garvabex.secretvideorecorderhd.room.RecordingMigrationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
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
    private val scope = scope ?: CoroutineScope(SupervisorJob() + pn0.b())

    val listFlow = database.observeRecordings(true)
    val stateFlow = database.observeRecordingCount().stateIn(
        scope = this.scope,
        started = db3.a.d(),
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
        database.insertRecord(displayName, path, fileSizeBytes)
    }

    fun queryFlow(ascending: Boolean) = database.observeRecordings(ascending)
    suspend fun removeById(id: Int) {
        database.deleteRecordingById(id)
    }

    // Only a scope created here is cancelled; a scope passed in belongs to the caller.
    override fun close() {
        if (parentScope == null) scope.cancel()
    }
}
