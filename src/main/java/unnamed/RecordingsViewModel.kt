/*
 * Bridges RecordingMigrationRepository to the UI: reads become StateFlows that start on the first
 * subscriber and then stay shared for the ViewModel's lifetime, while rename, name checks and
 * deletes launch on the IO dispatcher in viewModelScope, so clearing the ViewModel cancels them.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.garvabex.secretvideorecorderhd.RecordingItem
import com.garvabex.secretvideorecorderhd.room.RecordingMigrationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RecordingsViewModel(app: Application) : AndroidViewModel(app) {
    private val repository = RecordingMigrationRepository(app)

    val recordings: StateFlow<List<RecordingItem>> = repository
        .observeRecordings(true)
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val recordingCount: StateFlow<Int> = repository
        .observeAll()
        .stateIn(viewModelScope, SharingStarted.Lazily, 0)

    /**
     * Derived from recordings, so it starts true to match that flow's empty initial list.
     */
    val isEmpty: StateFlow<Boolean> = recordings
        .map { it.isEmpty() }
        .stateIn(viewModelScope, SharingStarted.Lazily, true)

    fun renameRecording(item: RecordingItem, newName: String, newPath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateRecordingPaths(item, newName, newPath)
        }
    }

    fun isNameTaken(name: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // onResult runs on an IO thread, so callers updating views must switch threads.
            onResult(repository.isNameTaken(name))
        }
    }

    fun deleteRecordings(ids: List<Int>) {
        viewModelScope.launch(Dispatchers.IO) {
            // One repository call per id, in list order; an empty list does nothing.
            ids.forEach { repository.deleteRecordingById(it) }
        }
    }
}
