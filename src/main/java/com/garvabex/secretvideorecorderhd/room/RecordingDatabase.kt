package com.garvabex.secretvideorecorderhd.room

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The recordings table as the upload worker reads it (rows by file path, delete by id). This
 * minimal form lists no rows and deletes nothing; the data layer's database takes its place.
 */
class RecordingDatabase(context: Context) {
    class Row(val id: Int, val filePath: String)

    fun recordings(includeTrashed: Boolean): Flow<List<Row>> = flowOf(emptyList())

    suspend fun deleteRecording(id: Int) = Unit
}
