package com.garvabex.secretvideorecorderhd.room

import android.content.Context
import com.garvabex.secretvideorecorderhd.RecordingItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import unnamed.toRecordingItem

/** The trash: recordings moved there, most recently trashed first, and their restore. */
class TrashRepository(context: Context) {

    private val dao = AppDatabase.getDatabase(context.applicationContext).recordingDao()

    fun trashedRecordings(): Flow<List<RecordingItem>> =
        dao.getDeletedRecordingsFlow().map { list -> list.map { it.toRecordingItem() } }

    suspend fun restoreItem(id: Int) {
        dao.restore(id)
    }
}
