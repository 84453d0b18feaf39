package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The recordings DAO (table saved_recordings). A row is active while deleted_at is 0 and in the
 * trash while deleted_at holds the time it was trashed. Implemented by SavedRecordingDao.
 */
interface RecordingDao {
    suspend fun existsByNameOrPath(name: String, filePath: String): Boolean

    suspend fun markDeleted(id: Int, deletedAt: Long): Int

    fun getActiveCountFlow(): Flow<Int>

    suspend fun insert(recordingEntity: RecordingEntity): Long

    fun getActiveRecordingsAscending(): Flow<List<RecordingEntity>>

    suspend fun restore(id: Int): Int

    suspend fun deleteByFilePath(filePath: String): Int

    suspend fun existsByName(name: String): Boolean

    suspend fun deleteById(id: Int): Int

    suspend fun insertOrReplace(recordingEntity: RecordingEntity): Long

    fun getDeletedRecordingsFlow(): Flow<List<RecordingEntity>>

    fun getActiveRecordingsDescending(): Flow<List<RecordingEntity>>

    suspend fun rename(id: Int, name: String, filePath: String): Int

    suspend fun getDeletedBefore(time: Long): List<RecordingEntity>

    suspend fun getDeletedRecordings(): List<RecordingEntity>

    suspend fun getDeletedRecordingNames(): List<String>
}
