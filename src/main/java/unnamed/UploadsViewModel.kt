package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.UUID

class UploadsViewModel(application: Application) : AndroidViewModel(application) {
    private val uploader = CloudUploadManager(application)
    private val workManager = WorkManager.getInstance(application)

    val uploads: LiveData<List<WorkInfo>> = uploader.getUploadsLiveData()

    fun cancel(id: UUID) {
        workManager.cancelWorkById(id)
    }

    /** Enqueues the failed upload again from the data its work finished with. */
    fun refresh(workInfo: WorkInfo) {
        val out = workInfo.outputData
        val localPath = out.getString("local_path") ?: return
        val name = out.getString("display_name") ?: localPath.substringAfterLast('/')
        uploader.enqueueUploads(listOf(FileSpec(localPath, name)), out.getString("mime") ?: "video/mp4", out.getString("remote_folder_id"))
    }

    fun cancelAll() {
        workManager.cancelAllWorkByTag("cloud_uploads")
    }
}
