/*
 * Keeps the chosen cloud provider in shared preferences and builds a storage client from it to
 * list, rename and delete remote files, each on the IO dispatcher. Uploads run through
 * WorkManager: each local file becomes a one-time CloudUploadWorker request that needs a network
 * connection and retries with backoff. Every operation reads the provider again, so a change
 * applies to the next call.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.garvabex.secretvideorecorderhd.cloud.work.CloudUploadWorker
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CloudUploadManager(private val context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("cloud_prefs", Context.MODE_PRIVATE)
    private val repository =  CloudClientFactory(context)

    fun getProvider(): CloudProvider {
        // valueOf throws if the stored string is not a CloudProvider constant name; with nothing
        // stored it looks up "NONE".
        return CloudProvider.valueOf(prefs.getString("provider", "NONE")!!)
    }

    fun setProvider(provider: CloudProvider) {
        prefs.edit { putString("provider", provider.name) }
    }

    private fun createRepository(): CloudStorageClient {
        // A new client is built on each call rather than cached.
        return repository.createCloudClient(getProvider())
    }

    fun getUploadsLiveData(): LiveData<List<WorkInfo>> =
        WorkManager.getInstance(context).getWorkInfosByTagLiveData("cloud_uploads")

    suspend fun loadUploads() =
        withContext(Dispatchers.IO){
            createRepository().listFiles()
        }

    suspend fun removeUpload(oldName: String, newName: String) =
        withContext(Dispatchers.IO){
            // Renames the remote file; nothing is removed.
            createRepository().renameFile(oldName, newName)
        }

    suspend fun uploadAll(files: List<DriveFile>){
        withContext(Dispatchers.IO){
            // Deletes the given remote files, skipping entries whose id is null, so a list with no
            // ids sends an empty list.
            createRepository().deleteFiles(files.mapNotNull { it.id })
        }
    }

    fun enqueueUploads(files: List<FileSpec>, mimeType: String, path: String?) {
        val provider = getProvider()
        val workManager = WorkManager.getInstance(context)

        files.forEach { spec ->
            val id = makeUploadId(provider, spec.localUri)
            val item = UploadRecord(
                uploadId = id,
                provider = provider,
                localPath = spec.localUri,
                mimeType = mimeType,
                remoteFolderId = path,
                displayName = spec.displayName
            )

            val inputData = CloudUploadWorker.buildInputData(item)

            // Retries wait 10 seconds at first and then grow exponentially; the "cloud_uploads"
            // tag is the one that getUploadsLiveData watches.
            val request = OneTimeWorkRequest.Builder(CloudUploadWorker::class.java)
                .setInputData(inputData)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    10_000L,
                    TimeUnit.MILLISECONDS
                )
                .addTag("cloud_upload")
                .addTag("cloud_uploads")
                .addTag("nm:${spec.displayName}")
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            // Replacing by id means re-enqueuing the same file restarts its upload
            workManager.enqueueUniqueWork(
                "upload:$id",
                ExistingWorkPolicy.REPLACE,
                request
            )
        }
    }

    // Stable id derived from the provider and the local uri
    fun makeUploadId(provider: CloudProvider, localUriString: String): String {
        // nameUUIDFromBytes gives a name-based MD5 (version 3) UUID, so the same pair always maps
        // to the same unique work name.
        val seed = (provider.name + "::" + localUriString).toByteArray()
        return UUID.nameUUIDFromBytes(seed).toString()
    }

    companion object
}
