package com.garvabex.secretvideorecorderhd.room

import android.content.Context
import com.garvabex.secretvideorecorderhd.RecordingItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import unnamed.RecordingEntity
import unnamed.toRecordingItem

/** The recordings store as the app's screens and workers use it, over [AppDatabase]. */
class RecordingDatabase(context: Context) {

    private val dao = AppDatabase.getDatabase(context.applicationContext).recordingDao()

    /** Active recordings (not in the trash), newest first when [descending]. */
    fun observeRecordings(descending: Boolean): Flow<List<RecordingItem>> {
        val flow = if (descending) dao.getActiveRecordingsDescending() else dao.getActiveRecordingsAscending()
        return flow.map { list -> list.map { it.toRecordingItem() } }
    }

    suspend fun deleteById(id: Int) {
        dao.deleteById(id)
    }

    /** Moves the active recordings stored under [path] to the trash. */
    suspend fun markDeleted(path: String) {
        val now = System.currentTimeMillis()
        dao.getActiveRecordingsAscending().first()
            .filter { it.filePath == path }
            .forEach { dao.markDeleted(it.id, now) }
    }

    suspend fun getTrashedNames(): List<String> = dao.getDeletedRecordingNames()

    suspend fun trashedRecordings(): List<RecordingItem> = dao.getDeletedRecordings().map { it.toRecordingItem() }

    /**
     * Adds the recording at [outputPath], or updates the active row already stored for that path.
     * Returns the row id.
     */
    suspend fun upsert(name: String, outputPath: String, finalDurationMs: Long, recordingTimeMs: Long): Long {
        val existing = dao.getActiveRecordingsAscending().first().firstOrNull { it.filePath == outputPath }
        return dao.insertOrReplace(
            RecordingEntity(
                existing?.id ?: 0, name, outputPath, finalDurationMs, recordingTimeMs,
                existing?.savedInDrive ?: 0, existing?.savedInDropbox ?: 0, 0L
            )
        )
    }
}
