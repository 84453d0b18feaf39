package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import com.dropbox.core.v2.files.FileMetadata
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The Cloud tab's data: the chosen provider, its videos page by page, and the running uploads. */
class CloudFilesViewModel(application: Application) : AndroidViewModel(application) {

    sealed class ViewState {
        /** No provider chosen. */
        object Idle : ViewState()
        /** The provider could not be reached or needs sign-in. */
        object Error : ViewState()
        object Loading : ViewState()
        object Empty : ViewState()
        data class Content(val items: List<MediaFile>) : ViewState()
    }

    private val provider = MutableLiveData<CloudProvider>()
    private val state = MutableLiveData<ViewState>()
    private val uploads = CloudUploadManager(application).getUploadsLiveData()

    private var client: CloudStorageClient? = null
    private var folder: String? = null
    private var cursor: String? = null
    private var files: List<MediaFile> = emptyList()
    private var job: Job? = null

    fun providerLiveData(): LiveData<CloudProvider> = provider

    fun stateLiveData(): LiveData<ViewState> = state

    fun uploadsLiveData(): LiveData<List<WorkInfo>> = uploads

    fun setProvider(value: CloudProvider) {
        if (provider.value != value) {
            job?.cancel()
            client = null
            files = emptyList()
            cursor = null
        }
        provider.value = value
        if (value == CloudProvider.NONE) state.value = ViewState.Idle
    }

    /** Lists the first page of the provider's videos again. */
    fun refresh() {
        val current = provider.value ?: CloudProvider.NONE
        if (current == CloudProvider.NONE) {
            state.value = ViewState.Idle
            return
        }
        job?.cancel()
        state.value = ViewState.Loading
        job = viewModelScope.launch {
            try {
                val c = CloudClientFactory(getApplication()).createCloudClient(current)
                val root = c.listFiles()
                val page = c.renameFile(root, null)
                client = c
                folder = root
                cursor = page.nextCursor
                show(page.items.map(::toMediaFile))
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                state.value = ViewState.Error
            }
        }
    }

    /** Appends the next page, when there is one and no listing is running. */
    fun loadNextPage() {
        val c = client ?: return
        val root = folder ?: return
        val next = cursor ?: return
        if (job?.isActive == true) return
        job = viewModelScope.launch {
            try {
                val page = c.renameFile(root, next)
                cursor = page.nextCursor
                show(files + page.items.map(::toMediaFile))
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                state.value = ViewState.Error
            }
        }
    }

    /** Deletes the chosen videos from the provider, then from the list. */
    fun selectItems(items: List<MediaFile>) {
        val c = client ?: return
        viewModelScope.launch {
            try {
                c.deleteFiles(items.map { it.remoteId })
                val gone = items.map { it.remoteId }.toSet()
                show(files.filterNot { it.remoteId in gone })
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                state.value = ViewState.Error
            }
        }
    }

    private fun show(list: List<MediaFile>) {
        files = list
        state.value = if (list.isEmpty()) ViewState.Empty else ViewState.Content(list)
    }

    /** Drive pages hold MediaFiles already; Dropbox pages hold (metadata, thumbnail) pairs. */
    private fun toMediaFile(item: Any?): MediaFile = when (item) {
        is MediaFile -> item
        is Pair<*, *> -> {
            val meta = item.first as FileMetadata
            MediaFile(meta.pathLower ?: meta.pathDisplay, meta.name, meta.size, meta.serverModified,
                "video/mp4", item.second as String?, null, null)
        }
        else -> throw IllegalArgumentException("Unknown cloud item: $item")
    }
}
