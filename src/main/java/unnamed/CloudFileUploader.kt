/*
 * Uploads files to the user's chosen cloud provider after checking that the provider is
 * authorized. If it is not, a dialog offers to open the cloud settings screen, onError is called
 * at once, and nothing is launched. Otherwise a coroutine loads the upload session, then enqueues
 * the files, both on the IO dispatcher, and reports the result through a toast and the optional
 * callbacks. The client and the coroutine scope are created lazily on first use.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.cloud.ui.settings.CloudSettingsActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Enqueues cloud uploads for files, prompting the user to connect a provider
 * when the current one is not authenticated.
 */
class CloudFileUploader(private val activity: Activity) {

    private val cloudClient by lazy { createCloudClient() }
    private val scope by lazy { createScope() }

    private fun createCloudClient() = CloudUploadManager(activity)

    /**
     * An activity that is a LifecycleOwner supplies its lifecycleScope, so a running enqueue is
     * cancelled with that lifecycle; any other activity gets a new main-thread scope with its own
     * Job.
     */
    private fun createScope(): CoroutineScope {
        val owner = activity as? LifecycleOwner
        return owner?.lifecycleScope ?: CoroutineScope(Dispatchers.Main.immediate + Job())
    }

    fun uploadFiles(
        files: List<FileSpec>,
        mimeType: String,
        onStarted: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        val provider = cloudClient.getProvider()
        // This check runs synchronously on the caller's thread, so the dialog and the onError call
        // both happen before uploadFiles returns.
        if (!isAuthenticated(provider)) {
            showNotConnectedDialog()
            onError?.invoke(IllegalStateException("Cloud provider not authenticated"))
            return
        }

        scope.launch {
            try {
                // The session is loaded first because the enqueue step takes it as input; each
                // blocking call moves to the IO dispatcher and resumes on the scope's main
                // dispatcher.
                val session = withContext(Dispatchers.IO) { cloudClient.loadUploads() }
                withContext(Dispatchers.IO) { cloudClient.enqueueUploads(files, mimeType, session) }
                // The toast and onStarted are reached only after both IO steps finish without
                // throwing.
                Toast.makeText(
                    activity,
                    activity.getString(R.string.uploading_n_files, files.size),
                    Toast.LENGTH_SHORT
                ).show()
                onStarted?.invoke()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled scope is neither recorded as a
                // crash nor reported through onError.
                throw e
            } catch (t: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(t)
                Toast.makeText(
                    activity,
                    activity.getString(R.string.upload_enqueue_error),
                    Toast.LENGTH_SHORT
                ).show()
                onError?.invoke(t)
            }
        }
    }

    fun uploadFile(
        srcPath: String,
        displayName: String,
        mimeType: String = "video/mp4",
        onStarted: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // Wraps one file in a single-element list, with "video/mp4" as the default MIME type.
        uploadFiles(listOf(FileSpec(srcPath, displayName)), mimeType, onStarted, onError)
    }

    private fun isAuthenticated(provider: CloudProvider): Boolean {
        // With no provider chosen there is nothing to upload to, so the user is asked to connect.
        return when (provider) {
            CloudProvider.DRIVE -> DriveAuthManager.isAuthorized(activity)
            CloudProvider.DROPBOX -> DropboxAuth.isAuthorized(activity)
            CloudProvider.NONE -> false
        }
    }

    /**
     * For example, "/storage/a/clip.mp4" gives "clip.mp4", while "clip" has no slash and so gives
     * the fallback "video.mp4". A content Uri uses its last path segment instead, also falling
     * back when it has none.
     */
    fun resolveFileName(path: String?, fallback: String = "video.mp4"): String {
        if (path.isNullOrBlank()) return fallback
        return if (UriPathResolver.INSTANCE.isContentUri(path)) {
            Uri.parse(path).lastPathSegment ?: fallback
        } else {
            path.substringAfterLast('/', fallback)
        }
    }

    private fun showNotConnectedDialog() {
        MaterialAlertDialogBuilder(activity)
            .setTitle(activity.getString(R.string.cloud_not_connected_title))
            .setMessage(activity.getString(R.string.cloud_not_connected_msg))
            .setCancelable(true)
            .setPositiveButton(activity.getString(R.string.connect)) { _, _ ->
                activity.startActivity(Intent(activity, CloudSettingsActivity::class.java))
            }
            .setNegativeButton(activity.getString(R.string.cancel), null)
            .show()
    }
}
