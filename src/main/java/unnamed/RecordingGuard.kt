/*
 * Watches an ongoing recording and stops it when free-space, battery, file-size or duration limits
 * are reached. startMonitoring launches a coroutine in the service scope that checks once right
 * away and then after each timeoutMillis delay. Each check runs the free-space test, then the
 * battery test, then the size or duration test, and halts at the first one that ends recording.
 * Every stop goes through stopWithMessage, whose stopping flag lets only the first stop of a
 * monitoring run call stopRecording on the main thread, post an optional snackbar broadcast and
 * cancel the job.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.otaliastudios.cameraview.CameraView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RecordingGuard(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val state: ServiceState,
    private val store: VideoRepository,
    private val serviceScope: CoroutineScope,
    private val lbm: LocalBroadcastManager,
    private val needMemoryCheck: () -> Boolean,
    private val getMinimumMemoryInMb: () -> Int,
    private val stopRecording: (CameraView.StopAction) -> Unit,
    private val timeoutMillis: Long = 30_000L
) {
    /**
     * Set by the monitor coroutine and reset by startMonitoring, so each thread must read the
     * latest value.
     */
    @Volatile
    private var stopping = false
    private var job: Job? = null

    fun startMonitoring(path: String) {
        // Cancels any earlier monitor so only one job runs for this guard; the flag is reset
        // afterwards so the new run can stop again.
        stopJob()
        stopping = false
        job = serviceScope.launch {
            checkFileSizeSafely(path)
            while (isActive) {
                delay(timeoutMillis)
                checkFileSizeSafely(path)
            }
        }
    }

    // Failures are swallowed so that monitoring keeps running.
    private suspend fun checkFileSizeSafely(path: String) {
        runCatching { checkFileSize(path) }
    }

    private suspend fun checkFileSize(path: String) {
        val root = StorageUtils.getStoragePath(context)
        // Integer division floors to whole mebibytes, so 1_572_864 bytes counts as 1.
        val currentSizeMb = StorageUtils.getFileSize(context, path) / 1_048_576L
        if (!cleanupOldFiles(root)) return
        if (!checkBatteryLow()) return
        when {
            currentSizeMb >= state.maxFileSizeMb -> {
                val action = nextStopAction()
                stopWithMessage(
                    context.getString(R.string.max_file_size_limit_reached),
                    action
                )
            }

            else -> repeatRecordingIfNeeded()
        }
    }

    private suspend fun cleanupOldFiles(path: String?): Boolean {
        if (!needMemoryCheck() || path == null) return true
        val freeMemoryMb = MemoryUtils.getAvailableMemoryMb(context, path)
        val minimumMemoryMb = getMinimumMemoryInMb()
        // A reading of -1 lets recording continue; for example, 150 free against a 200 minimum
        // goes on to cleanup or a final stop.
        if (freeMemoryMb == -1L || freeMemoryMb >= minimumMemoryMb) return true
        val isDeleteOldFiles = preferences.getBoolean(
            "KEY_AUTOMATICALLY_DELETE_OLD_FILES",
            false
        ) && withContext(pn0.b()) {
            OldFilesCleaner.deleteOldFiles(context, store, path, 200L)
        }
        if (isDeleteOldFiles) {
            showSnackBar(context.getString(R.string.automatically_delete_old_files))
            return true
        }
        stopWithMessage(context.getString(R.string.memory_error, minimumMemoryMb), CameraView.StopAction.FINAL)
        return false
    }

    private suspend fun checkBatteryLow(): Boolean {
        if (state.batteryLevel > 2) return true
        val message = context.getString(R.string.low_battery)
        stopWithMessage(message, CameraView.StopAction.FINAL)
        return false
    }

    private suspend fun repeatRecordingIfNeeded() {
        if (state.recordingDuration >= state.maxDuration) {
            stopWithMessage(null, nextStopAction())
        }
    }

    private fun nextStopAction(): CameraView.StopAction {
        // With repeatCount 3 and currentRepeat starting at 0, successive calls give REPEAT_NEXT,
        // REPEAT_NEXT, FINAL; a repeatCount of 0 is raised to 1, so the first call gives FINAL.
        val totalRepeat = state.repeatCount.coerceAtLeast(1)
        state.currentRepeat = state.currentRepeat + 1
        return if (state.currentRepeat < totalRepeat) CameraView.StopAction.REPEAT_NEXT else CameraView.StopAction.FINAL
    }

    private suspend fun stopWithMessage(
        message: String?,
        action: CameraView.StopAction
    ) {
        if (stopping) return
        stopping = true
        withContext(Dispatchers.Main) {
            stopRecording(action)
        }
        if (!message.isNullOrEmpty()) {
            showSnackBar(message)
        }
        // This usually cancels the monitor's own job, which ends the loop at its next delay.
        stopJob()
    }

    private fun stopJob() {
        job?.cancel()
        job = null
    }

    private fun showSnackBar(message: String) {
        val intent = Intent("SHOW_SNACK_BAR_ACTION").apply {
            putExtra("SNACK_BAR_MESSAGE", message)
        }
        lbm.sendBroadcast(intent)
    }
}
