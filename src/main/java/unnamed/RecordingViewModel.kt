package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.garvabex.secretvideorecorderhd.RecordingItem
import com.garvabex.secretvideorecorderhd.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The Files tab's actions on recordings: delete, move to trash, restore, name check, rename. */
class RecordingViewModel(app: Application) : AndroidViewModel(app) {
    private val dao = AppDatabase.getDatabase(app).recordingDao()

    /** Active recordings (not in the trash), newest first. */
    val items: Flow<List<RecordingItem>> =
        dao.getActiveRecordingsDescending().map { list -> list.map { it.toRecordingItem() } }

    val emptyState: Flow<Boolean> = items.map { it.isEmpty() }

    /** Number of active recordings; the Files tab shows its banner once there are three. */
    val displayMode: Flow<Int> = dao.getActiveCountFlow()

    /** Removes the rows for good; the files are deleted by the caller. */
    fun deleteRecordings(ids: List<Int>) {
        viewModelScope.launch(Dispatchers.IO) {
            ids.forEach { dao.deleteById(it) }
        }
    }

    fun trashRecordings(ids: List<Int>) {
        viewModelScope.launch(Dispatchers.IO) {
            val now = System.currentTimeMillis()
            ids.forEach { dao.markDeleted(it, now) }
        }
    }

    fun restoreRecordings(ids: List<Int>) {
        viewModelScope.launch(Dispatchers.IO) {
            ids.forEach { dao.restore(it) }
        }
    }

    /** Answers on the main thread whether a recording (active or trashed) has this [name]. */
    fun checkNameExists(name: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            onResult(withContext(Dispatchers.IO) { dao.existsByName(name) })
        }
    }

    fun updateRenamedItem(item: RecordingItem, newName: String, newPath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            dao.rename(item.id, newName, newPath)
        }
    }
}
