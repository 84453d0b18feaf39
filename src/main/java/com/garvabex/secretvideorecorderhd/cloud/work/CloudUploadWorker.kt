/*
 * Runs one cloud upload as a background WorkManager job and reports on it through progress data
 * and a foreground notification. Callers build the input with buildInputData. doWork reads that
 * input back, gets the uploader for the provider and passes it a progress callback that
 * republishes byte counts. After a successful upload it may delete the local file and its database
 * rows, depending on a preference. Retryable errors are retried for the first four runs; other
 * errors end with an error message in the output and the notification. The cancelled flag and the
 * job field are shared between the callback and doWork so that no late progress update follows the
 * final one.
 */
package com.garvabex.secretvideorecorderhd.cloud.work

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.os.Build
import android.provider.DocumentsContract
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.net.toUri
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.garvabex.secretvideorecorderhd.cloud.ui.upload.UploadsActivity
import com.garvabex.secretvideorecorderhd.room.RecordingDatabase
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID
import unnamed.AppStringIds
import unnamed.CloudProvider
import unnamed.CloudUploaderFactory
import unnamed.DrawableRes
import unnamed.ErrorClassifier
import unnamed.NotificationChannels
import unnamed.PreferencesUtils
import unnamed.UploadRecord
import unnamed.UriPathResolver

class CloudUploadWorker(private val appCtx: Context, params: WorkerParameters) :
    CoroutineWorker(appCtx, params) {

    companion object {
        /**
         * Uses a fresh random id when the record has none and defaults the display name and MIME
         * type. The keys must match the ones doWork reads.
         */
        fun buildInputData(s: UploadRecord): Data {
            val id = s.uploadId ?: UUID.randomUUID().toString()
            return Data.Builder()
                .putString("upload_id", id)
                .putString("provider", s.provider.name)
                .putString("local_path", s.localPath)
                .putString("display_name", s.displayName ?: "video.mp4")
                .putString("mime", s.mimeType ?: "video/mp4")
                .putString("remote_folder_id", s.remoteFolderId)
                .build()
        }
    }

    /**
     * Read inside the progress callback and set by doWork after the upload or a failure. Once it
     * is true, later callbacks publish nothing.
     */
    @Volatile
    private var cancelled = false
    /**
     * Holds the most recently launched progress publish. Each callback cancels the previous one,
     * so only the newest values get written.
     */
    private var job: Job? = null
    override suspend fun doWork(): Result = coroutineScope {
        // Falls back to this WorkManager request's own id.
        val uploadId = inputData.getString("upload_id") ?: id.toString()
        val providerName = inputData.getString("provider")
        // A missing or unknown provider name becomes NONE, which fails at once without a retry.
        val provider: CloudProvider = providerName?.let { name ->
            runCatching { CloudProvider.valueOf(name) }.getOrElse { CloudProvider.NONE }
        } ?: CloudProvider.NONE
        if (provider == CloudProvider.NONE) {
            return@coroutineScope Result.failure(
                workDataOf("error_message" to "No provider selected")
            )
        }
        // A missing local path fails with no output data.
        val localPath: String = inputData.getString("local_path") ?: return@coroutineScope Result.failure()
        val remoteFolderId = inputData.getString("remote_folder_id")
        val displayName = inputData.getString("display_name") ?: "video.mp4"
        val mime = inputData.getString("mime") ?: "video/mp4"
        // Last values seen by the callback. A total of -1 means the uploader has not reported a
        // size yet.
        var lastUploadedBytes = 0L
        var lastTotalBytes = -1L
        try {
            NotificationChannels.ensure(appCtx)
            // Start foreground with indeterminate progress
            setForeground(buildForegroundInfo(displayName, progressPercent = 0, indeterminate = true))
            // Initialize progress
            setProgress(workDataOf("upload_id" to uploadId, "display_name" to displayName, "progress_percent" to 0, "uploaded_bytes" to 0L, "total_bytes" to -1L))

            val uploader = CloudUploaderFactory(appCtx).create(provider)
            val rootId = uploader.ensureRootFolder()
            // Use remoteFolderId only when it is an absolute path; otherwise upload to the root folder
            val effectiveFolderId = remoteFolderId?.takeIf { it.startsWith("/") } ?: rootId
            val rec = UploadRecord(
                uploadId = uploadId,
                provider = provider,
                localPath = localPath,
                mimeType = mime,
                remoteFolderId = effectiveFolderId ?: rootId,
                displayName = displayName,
            )

            val progress: (Long, Long) -> Unit = { uploaded, total ->
                if (!cancelled && this.isActive) {
                    lastUploadedBytes = uploaded
                    lastTotalBytes = total
                    // For example, 50 of 200 bytes gives 25. A total of 0 or less gives -1, which
                    // is published but leaves the notification unchanged.
                    val pct = if (total > 0) ((uploaded * 100) / total).toInt().coerceIn(0, 100) else -1
                    job?.cancel()
                    job = launch {
                        if (cancelled || !isActive) return@launch
                        setProgress(workDataOf("upload_id" to uploadId, "display_name" to displayName, "progress_percent" to pct, "uploaded_bytes" to uploaded, "total_bytes" to total))
                        // Skips 100 because the finished notification is set after the upload
                        // returns.
                        if (pct >= 0 && pct < 100) {
                            setForeground(buildForegroundInfo(displayName, progressPercent = pct, indeterminate = false))
                        }
                    }
                }
            }
            val result = uploader.upload(rec, progress)
            // Waits for the last pending publish before setting cancelled, so a late callback job
            // cannot overwrite the final values below.
            job?.join()
            cancelled = true
            // Final progress update
            val finalTotal = if (lastTotalBytes > 0) lastTotalBytes else lastUploadedBytes
            val finalPercent = if (finalTotal > 0) 100 else -1
            setProgress(workDataOf("upload_id" to uploadId, "display_name" to displayName, "progress_percent" to finalPercent, "uploaded_bytes" to lastUploadedBytes, "total_bytes" to finalTotal))
            // Refresh the foreground notification to its final state
            setForeground(buildForegroundInfo(displayName, progressPercent = 100, indeterminate = false))

            // Optionally remove file after successful upload
            val (removed, removed2) = removeUploadedFile(localPath)
            // Publishes again with the deletion results so observers see them before the worker
            // finishes.
            setProgress(workDataOf("upload_id" to uploadId, "display_name" to displayName, "progress_percent" to finalPercent, "uploaded_bytes" to lastUploadedBytes, "total_bytes" to finalTotal, "deleted_after_upload" to removed, "db_deleted_count" to removed2))
            Result.success(
                workDataOf(
                    "upload_id" to (result.uploadId ?: uploadId),
                    "display_name" to displayName,
                    "provider" to provider.name,
                    "local_path" to localPath,
                    "mime" to mime,
                    "remote_folder_id" to (result.remoteFolderId ?: rec.remoteFolderId),
                    "deleted_after_upload" to removed,
                    "db_deleted_count" to removed2,
                )
            )
        }
        catch (t: Throwable) {
            // Stops any pending progress publish before the outcome is decided.
            job?.apply { cancel(); join() }
            cancelled = true
            val info = ErrorClassifier.classify(t)
            // runAttemptCount starts at 0, so retryable errors are retried on runs 0 to 3 and fail
            // from the fifth run on.
            val shouldRetry = info.isRetryable && runAttemptCount < 4
            if (shouldRetry) return@coroutineScope Result.retry()

            val msg = t.message ?: "Upload failed"
            // Prefers the classifier's localized message. If that resource lookup throws, the
            // exception message is used, or a generic text when there is none.
            val errorMessage = runCatching { appCtx.getString(info.messageRes) }.getOrDefault(msg)
            try {
                // Show the failure in the notification
                NotificationChannels.ensure(appCtx)
                // Errors while showing the notification are swallowed so the failure result is
                // still returned.
                setForeground(buildForegroundInfo("$displayName \u2022 $errorMessage", progressPercent = 0, indeterminate = false))
            } catch (_: Throwable) { /* non-fatal */ }
            // The remote folder reported here is the raw input value, not the resolved one.
            return@coroutineScope Result.failure(
                workDataOf(
                    "upload_id" to uploadId,
                    "display_name" to displayName,
                    "provider" to provider.name,
                    "local_path" to localPath,
                    "mime" to mime,
                    "remote_folder_id" to remoteFolderId,
                    "error_message" to errorMessage,
                    "error_kind" to info.kind.name,
                )
            )
        }
    }
    /**
     * Every call uses notification id 500, so each call replaces the previous notification. It
     * stays ongoing only for percentages 0 to 99, so the 100 percent state can be dismissed.
     */
    private fun buildForegroundInfo(displayName: String, progressPercent: Int, indeterminate: Boolean): ForegroundInfo {
        // Build a notification that shows progress and opens the Uploads screen on tap
        val title = appCtx.getString(AppStringIds.cloud_upload_in_progress)
        val intent = createContentIntent()
        val notif = NotificationCompat.Builder(appCtx, "cloud_uploads")
            .setSmallIcon(DrawableRes.ic_upload)
            .setContentTitle(title)
            .setContentText(displayName)
            .setOnlyAlertOnce(true)
            .setOngoing(progressPercent in 0..99)
            .setProgress(100, progressPercent.coerceIn(0, 100), indeterminate)
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            .setContentIntent(intent)
            .setAutoCancel(false)
            .build()
        // Q+: pass the dataSync foreground service type
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // From Android Q onward the foreground type is declared as data sync.
            ForegroundInfo(500, notif, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(500, notif)
        }
    }

    /**
     * Returns the pair of file deleted and database rows removed. Rows are removed only when the
     * file delete succeeded, and the result is false and 0 when the preference is off.
     */
    private suspend fun removeUploadedFile(localPath: String): Pair<Boolean, Int> {
        val shouldRemove = shouldRemoveAfterUpload()
        if (shouldRemove) {
            val deleted = deleteLocalFile(localPath)
            val dbRemoved = if (deleted) deleteRecordingFromDb(localPath) else 0
            return deleted to dbRemoved
        }
        return false to 0
    }

    /**
     * Takes one snapshot of the recordings flow and deletes every row whose filePath equals
     * localPath exactly. Any error is swallowed.
     */
    private suspend fun deleteRecordingFromDb(localPath: String): Int {
        var deletedCount = 0
        try {
            val db = RecordingDatabase(appCtx)
            // collect all and match by filePath
            val all = db.observeRecordings(true).first()
            val matching = all.filter { it.filePath == localPath }
            val ids = matching.map { it.id }
            if (ids.isNotEmpty()) {
                ids.forEach { db.deleteById(it) }
                deletedCount = ids.size
            }
        } catch (_: Throwable) {
        }
        return deletedCount
    }

    private fun deleteLocalFile(localPath: String): Boolean {
        return try {
            if (UriPathResolver.INSTANCE.isContentUri(localPath)) {
                val uri = localPath.toUri()
                // First try as document delete
                val docDeleted = runCatching { DocumentsContract.deleteDocument(appCtx.contentResolver, uri) }.getOrDefault(false)
                if (docDeleted) return true
                // Fallback: content resolver delete
                val rows = runCatching { appCtx.contentResolver.delete(uri, null, null) }.getOrDefault(0)
                rows > 0
            } else {
                val path = if (localPath.startsWith("file://")) localPath.toUri().path else localPath
                val f = path?.let { File(it) }
                if (f != null && f.exists()) f.delete() else false
            }
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * Defaults to false, and a failure to read the preferences also counts as off.
     */
    private fun shouldRemoveAfterUpload(): Boolean {
        val pref = runCatching {
            val sp: SharedPreferences = PreferencesUtils.getPreferences(applicationContext)
            sp.getBoolean("key_upload_to_drive_remove_file", false)
        }.getOrElse { false }
        return pref
    }

    private fun createContentIntent(): PendingIntent {
        // PendingIntent that opens the in-app Uploads UI
        val intent = Intent(appCtx, UploadsActivity::class.java)

        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val context = appCtx
        // Builds the back stack from UploadsActivity's parents, so Back from the notification's
        // screen leads into the app. Newer Android versions require the immutable flag.
        return TaskStackBuilder.create(context).run {
            addNextIntentWithParentStack(intent)
            getPendingIntent(1001, flags)!!
        }
    }
}
