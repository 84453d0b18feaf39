/*
 * Wraps the Room DAO for recordings: it offers flows of the active count and of active recordings
 * mapped to RecordingItem, plus insert, rename, delete and name checks. It also copies rows from
 * the legacy DBHelper store into Room once. A SharedPreferences flag records that import so later
 * calls skip it unless forced.
 */
package com.garvabex.secretvideorecorderhd.room

import android.content.Context
import androidx.core.content.edit
import androidx.room.withTransaction
import com.garvabex.secretvideorecorderhd.DBHelper
import com.garvabex.secretvideorecorderhd.RecordingItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import unnamed.RecordingEntity
import unnamed.toRecordingEntity
import unnamed.toRecordingItem

class RecordingMigrationRepository(context: Context) {

    private val appContext = context.applicationContext
    private val database = AppDatabase.getDatabase(appContext)
    private val dao = database.recordingDao()
    private val preferences = appContext.getSharedPreferences("recording_repo_migrations", Context.MODE_PRIVATE)
    private val migrationKey = "legacy_import_done_v1"

    fun observeAll() = dao.getActiveCountFlow()

    fun observeRecordings(descending: Boolean): Flow<List<RecordingItem>> {
        val flow = if (descending) dao.getActiveRecordingsDescending() else dao.getActiveRecordingsAscending()
        // Each list the DAO emits is converted item by item, and the order comes only from which
        // DAO query was chosen.
        return flow.map { list -> list.map { it.toRecordingItem() } }
    }

    suspend fun insertRecord(name: String?, path: String?, timestamp: Long): Long {
        // A null name is stored as an empty string.
        // timestamp is the time added; the length is not known here.
        val entity = RecordingEntity(0, name.orEmpty(), path, 0L, timestamp, 0, 0, 0L)
        return dao.insert(entity)
    }

    suspend fun deleteRecordingById(id: Int) {
        dao.deleteById(id)
    }

    suspend fun updateRecordingPaths(item: RecordingItem, newName: String?, newFullPath: String?) {
        // A null new name or path is stored as an empty string.
        dao.rename(item.id, newName.orEmpty(), newFullPath.orEmpty())
    }

    suspend fun isNameTaken(name: String): Boolean {
        return dao.existsByName(name)
    }

    /**
     * Runs on the IO dispatcher and returns how many rows were inserted. For example, 5 legacy
     * items with 2 already present by name or path give 3. With force true the flag is ignored,
     * but duplicates are still skipped.
     */
    suspend fun importLegacyRecordings(force: Boolean = false): Int = withContext(Dispatchers.IO) {
        if (!force && preferences.getBoolean(migrationKey, false)) {
            return@withContext 0
        }

        val legacyRecords = DBHelper(appContext).getAllItems(true).filterIsInstance<RecordingItem>()

        var importedCount = 0
        // All inserts share one transaction, so a failure rolls them back and throws before the
        // flag below is written.
        database.withTransaction {
            legacyRecords.forEach { item ->
                val entity = item.toRecordingEntity()
                // A recording already in the store (same name or path) is not added twice, and
                // the others get a fresh id so no existing row is replaced.
                if (dao.existsByNameOrPath(entity.name, entity.filePath.orEmpty())) return@forEach
                dao.insert(RecordingEntity(0, entity.name, entity.filePath, entity.length, entity.timeAdded, entity.savedInDrive, entity.savedInDropbox, 0L))
                importedCount++
            }
        }

        // Set after every import run that was not skipped, even one that inserted nothing.
        preferences.edit { putBoolean(migrationKey, true) }
        importedCount
    }
}
