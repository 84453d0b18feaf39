package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class CloudSettingsViewModel(application: Application) : AndroidViewModel(application) {
    private val uploads = CloudUploadManager(application)
    private val selected = MutableLiveData(CloudProviderResolver(application).resolve())

    val selectedProvider: LiveData<CloudProvider?> = selected

    fun saveProvider(provider: CloudProvider) {
        uploads.setProvider(provider)
        selected.value = provider
    }
}
