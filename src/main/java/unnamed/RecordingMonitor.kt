/*
 * Watches an active recording from coroutines in serviceScope and stops it when a limit is
 * reached. startMonitoring runs checkFileSize at once and again after each maxDurationMs pause,
 * and also starts a one-shot timer for state.maxDuration. Each check tests storage, then battery,
 * then file size or duration, and any of these can end in the private stopRecording. That method
 * sets the volatile stopped flag so later checks return early, calls the stop callback on the main
 * dispatcher, broadcasts any message as a snack bar and cancels the periodic job. nextStopAction
 * advances state.sequenceNumber to choose between repeating and finishing.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.otaliastudios.cameraview.CameraView.StopAction
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RecordingMonitor(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val state: RecordingState,
    private val store: SettingsStore,
    private val serviceScope: CoroutineScope,
    private val lbm: LocalBroadcastManager,
    private val needMemoryCheck: () -> Boolean,
    private val getMinimumMemoryInMb: () -> Int,
    private val stopRecording: (StopAction) -> Unit,
    private val notifyStopped: (String) -> Unit = {},
    private val maxDurationMs: Long = 30_000L,
) {
    private var monitorJob: Job? = null
    private var maxDurationJob: Job? = null

    // Set by the stopping coroutine and read by checks that may run on other threads; only
    // startMonitoring clears it.
    @Volatile
    private var stopped = false

    private suspend fun checkLowBattery(): Boolean {
        // Returning true lets the caller continue; otherwise recording ends with a final action
        // and the low battery message.
        if (state.rotation > 2) return true
        val msg = context.getString(AppStringIds.low_battery)
        stopRecording(msg, StopAction.FINAL)
        return false
    }

    private suspend fun checkStorage(path: String?): Boolean {
        if (!needMemoryCheck.invoke() || path == null) return true
        val freeSpace = freeSpace(context, path)
        val minimumMb = getMinimumMemoryInMb.invoke()
        // A result of -1 is treated as unknown and lets recording continue. For example, with a
        // 500 MB minimum and 300 MB free, the code goes on to the cleanup step.
        if (freeSpace == -1L || freeSpace >= minimumMb) return true

        // Deletion runs on the IO dispatcher; if it reports success, a snack bar is shown and
        // recording continues.
        val cleaned = if (preferences.getBoolean("key_automatically_delete_old_files", false)) {
            withContext(Dispatchers.IO) {
                OldFilesCleaner.deleteOldFiles(context, store, path, minimumMb.toLong())
            }
        } else false

        if (cleaned) {
            showSnackBar(context.getString(AppStringIds.automatically_delete_old_files))
            return true
        }

        val msg = context.getString(AppStringIds.recording_stopped_low_storage)
        notifyStopped.invoke(msg)
        stopRecording(msg, StopAction.FINAL)
        return false
    }

    private suspend fun checkRepeatCondition() {
        val maxDurationMillis = state.maxDuration
        if (maxDurationMillis > 0 && state.elapsedTime >= maxDurationMillis) {
            tryStopRecording()
        }
    }

    private fun nextStopAction(): StopAction {
        // For example, with segmentIndex 3 and sequenceNumber 0, the first call raises
        // sequenceNumber to 1 and returns REPEAT_NEXT, and the third call reaches 3 and returns
        // FINAL; a segmentIndex of 0 counts as 1, so FINAL comes at once.
        val count = state.segmentIndex.coerceAtLeast(1)
        state.sequenceNumber += 1
        return if (state.sequenceNumber < count) StopAction.REPEAT_NEXT else StopAction.FINAL
    }

    private suspend fun tryStopRecording() {
        if (stopped) return

        // A positive maxDurationSeconds ends with FINAL without advancing the sequence.
        val stopAction = if (state.maxDurationSeconds > 0) StopAction.FINAL else nextStopAction()

        stopRecording(null, stopAction)
    }

    private suspend fun checkFileSize(path: String?) {
        val storagePath = StoragePathResolver.resolvePath(context)
        // Integer division truncates, so a 1.5 MiB file counts as 1.
        val currentSizeMb = fileSizeBytes(context, path) / 1048576L

        // If the storage check or the battery check stops recording, the size test is skipped.
        if (!checkStorage(storagePath)) return
        if (!checkLowBattery()) return

        // The size in megabytes is compared against state.cameraId as it stands.
        if (currentSizeMb >= state.cameraId) {
            val stopAction = nextStopAction()
            val msg = context.getString(AppStringIds.max_file_size_limit_reached)
            stopRecording(msg, stopAction)
        } else {
            checkRepeatCondition()
        }
    }

    private suspend fun checkStorageSafely(path: String?) {
        try {
            checkFileSize(path)
        } catch (e: Throwable) {
        }
    }

    private fun showSnackBar(message: String) {
        val intent = Intent("SHOW_SNACK_BAR_ACTION").apply {
            putExtra("SNACK_BAR_MESSAGE", message)
        }
        lbm.sendBroadcast(intent)
    }

    fun startMonitoring(filePath: String?) {
        // Earlier jobs are cancelled before stopped is cleared, so a new session starts with one
        // monitor and one timer.
        cancelJobs()
        stopped = false
        // Checks once right away, then again after every interval while the job is active
        monitorJob = serviceScope.launch {
            checkStorageSafely(filePath)
            while (isActive) {
                delay(maxDurationMs)
                checkStorageSafely(filePath)
            }
        }
        scheduleMaxDurationTimer()
    }

    private fun scheduleMaxDurationTimer() {
        val maxDurationMillis = state.maxDuration
        if (maxDurationMillis <= 0) return
        maxDurationJob = serviceScope.launch {
            // With maxDuration 60000 and elapsed 45000, the timer waits 15000 ms; if the limit is
            // already past, it checks at once.
            val remaining = maxDurationMillis - state.elapsedTime
            if (remaining > 0) {
                delay(remaining)
            }
            // Elapsed time is read again after the wait, so the timer stops recording only if the
            // limit has really been reached.
            if (isActive && state.elapsedTime >= maxDurationMillis) {
                tryStopRecording()
            }
        }
    }

    fun cancelJobs() {
        monitorJob?.cancel()
        monitorJob = null
        maxDurationJob?.cancel()
        maxDurationJob = null
    }

    private suspend fun stopRecording(message: String?, action: StopAction) {
        // The flag is set before switching to Main, so checks that run afterward return without
        // calling the callback again.
        if (stopped) return
        stopped = true
        withContext(Dispatchers.Main) {
            stopRecording.invoke(action)
        }
        if (!message.isNullOrEmpty()) {
            showSnackBar(message)
        }
        // Only the periodic job is cancelled here; the duration timer is cleared by cancelJobs.
        monitorJob?.cancel()
        monitorJob = null
    }
}
