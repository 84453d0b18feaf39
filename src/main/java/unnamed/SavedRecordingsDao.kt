package unnamed

import kotlinx.coroutines.flow.Flow

/** The schema version 1 DAO of saved_recordings; room.RecordingDao implements it. */
interface SavedRecordingsDao {
    suspend fun insertRecording(recording: SavedRecording): Long

    suspend fun replaceRecording(recording: SavedRecording): Long

    suspend fun updateRecording(id: Int, name: String, filePath: String): Int

    suspend fun deleteRecordingById(id: Int): Int

    fun observeRecordingCount(): Flow<Int>

    suspend fun recordingNameExists(recordingName: String): Boolean

    fun observeRecordingsAscending(): Flow<List<SavedRecording>>

    fun observeRecordingsDescending(): Flow<List<SavedRecording>>
}
