/*
 * Drives a CameraView through a recording session: a pre-flight storage check, opening the camera,
 * preparing an output destination, then takeVideo, with each stage reported through the
 * broadcaster. Camera calls run on the main dispatcher, and the rest runs on the supplied scope. A
 * five-second open timeout and recoverable error codes lead to tryRecover, which force-releases
 * and reopens the camera up to three times. When those attempts run out, or takeVideo throws,
 * tryResolutionFallback asks the FallbackPolicy for a smaller video size and reopens. The shared
 * state is openTimeoutJob and recoveryAttempts, which reset clears between sessions.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvabex.secretvideorecorderhd.util.CrashlyticsLogger
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.ControlParser
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.size.SizeSelectors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Collaborators are passed as providers, so the current CameraView and the long-video and overlay
 * flags are read at each use rather than captured once.
 */
internal class VideoRecorder(
    private val appContext: Context,
    private val recordingState: RecordingState,
    private val controlParser: ControlParser,
    private val store: SettingsStore,
    private val broadcaster: Broadcaster,
    private val localBroadcastManager: LocalBroadcastManager,
    private val cameraProvider: () -> CameraView,
    private val fileManager: RecordingFileManager,
    private val longVideoEnabledProvider: () -> Boolean,
    private val overlayEnabledProvider: () -> Boolean,
    private val scope: CoroutineScope,
    private val forceReleaseProvider: () -> Unit = {},
    private val userNotifier: (title: String, text: String) -> Unit = { _, _ -> },
    private val fallbackPolicy: FallbackPolicy = FallbackPolicy()
) {

    // The pending open-timeout coroutine; at most one is stored, since scheduleOpenTimeout cancels
    // the previous one before storing a new one.
    private var openTimeoutJob: Job? = null

    private fun cancelOpenJob() {
        openTimeoutJob?.cancel()
        openTimeoutJob = null
    }

    // Counts the recovery relaunches in the current cycle; tryRecover allows three, then resets it
    // to 0 and refuses.
    @Volatile private var recoveryAttempts = 0

    // Only codes 1, 2, 3 and 14 lead to a recovery; handleError returns false for every other
    // code.
    private fun isRecoverableError(code: Int): Boolean = when (code) {
        1, 2, 3, 14 -> true
        else -> false
    }

    /** Resets the recovery attempt counter. */
    fun reset() {
        // Cancelling here also keeps a pending timeout from starting a recovery after the reset.
        cancelOpenJob()
        recoveryAttempts = 0
    }

    // Returns false after telling the user when no storage root resolves, or when free space is
    // below the threshold and old files are either not allowed to be deleted or cannot be deleted.
    private suspend fun checkStorageSpace(): Boolean {
        val rootPath = StoragePathResolver.resolvePath(appContext)
        if (rootPath == null) {
            broadcaster.notifyStorageError()
            return false
        }

        if (recordingState.rotation > 2) {
            if (BatteryStatus.isSupported()) {
                val freeSpace = freeSpace(appContext, rootPath)
                val thresholdSpace = BatteryStatus.threshold()
                // A free-space result of -1 is not compared, so the check passes.
                if (freeSpace != -1L && freeSpace < thresholdSpace) {
                    // Cleanup runs only when the user preference is on; a successful deletion lets
                    // recording go ahead, with a notice.
                    if (PreferencesUtils.getPreferences(appContext).getBoolean("key_automatically_delete_old_files", false)) {
                        val cleaned = OldFilesCleaner.deleteOldFiles(appContext, store, rootPath, thresholdSpace.toLong())
                        if (!cleaned) {
                            showMessage(appContext.getString(AppStringIds.memory_error, thresholdSpace))
                            return false
                        } else {
                            showMessage(appContext.getString(AppStringIds.automatically_delete_old_files))
                        }
                    } else {
                        showMessage(appContext.getString(AppStringIds.memory_error, thresholdSpace))
                        return false
                    }
                }
            }
        } else {
            showMessage(appContext.getString(AppStringIds.low_battery))
            return false
        }
        return true
    }

    // Reports the requested and applied sizes after a fallback, by notification and overlay. For
    // example, a request of 3840x2160 with the camera reporting 1920x1080 builds the body from
    // those two formatted sizes. A requested width or height of 0 is shown as the
    // highest-resolution string instead.
    fun applyResolutionFallback() {
        val requestedWidth = fallbackPolicy.requestedWidth
        val requestedHeight = fallbackPolicy.requestedHeight
        if (!fallbackPolicy.hasFallback()) return
        scope.launch(Dispatchers.Main) {
            // A failed or null read of videoSize falls back to the policy's own fallback
            // dimensions.
            val size = runCatching { cameraProvider().videoSize }.getOrNull()
            val appliedStr = if (size != null) {
                FallbackPolicy.formatResolution(size.width, size.height)
            } else {
                FallbackPolicy.formatResolution(fallbackPolicy.fallbackWidth, fallbackPolicy.fallbackHeight)
            }
            val requested = if (requestedWidth > 0 && requestedHeight > 0) {
                FallbackPolicy.formatResolution(requestedWidth, requestedHeight)
            } else {
                appContext.getString(AppStringIds.resolution_highest)
            }
            val body = appContext.getString(AppStringIds.resolution_fallback_text, requested, appliedStr)
            val title = appContext.getString(AppStringIds.resolution_fallback_title)
            userNotifier(title, body)
            broadcaster.showOverlayText(body)
        }
    }

    /** Opens the camera and starts recording once it is ready. */
    fun openCamera(): Job = scope.launch {
        // Runs as a new coroutine on scope, so callers such as setCameraFace and the retry paths
        // do not wait for it.
        broadcaster.notifyPreparing()

        // Pre-flight battery and storage check.
        if (!checkStorageSpace()) {
            broadcaster.notifyPrepareFailed(appContext.getString(AppStringIds.camera_prepare_failed))
            return@launch
        }

        // On Main, caps the policy at the camera's configured maximum video size. When the policy
        // says so, it replaces the size selector with the one closest to the fallback size before
        // reading isOpened.
        val alreadyOpen = withContext(Dispatchers.Main) {
            val camera = cameraProvider()
            val sizeSelectorParser = camera.sizeSelectorParser
            fallbackPolicy.setMaxSize(
                sizeSelectorParser.videoSizeMaxWidth, sizeSelectorParser.videoSizeMaxHeight
            )
            if (fallbackPolicy.shouldApplySize()) {
                camera.setVideoSize(SizeSelectors.closestTo(
                    fallbackPolicy.fallbackWidth, fallbackPolicy.fallbackHeight
                ))
            }
            camera.isOpened
        }
        // An already open camera skips the timeout and goes straight to the destination; otherwise
        // open(true) is requested and the timeout watches for the result.
        if (alreadyOpen) {
            cancelOpenJob()
            broadcaster.notifyReady()
            withContext(Dispatchers.Main) {
                checkDestination()
            }
        } else {
            withContext(Dispatchers.Main) { cameraProvider().open(true) }
            scheduleOpenTimeout()
        }
    }

    // Any string other than BACK or FRONT keeps the current facing; the camera is then reopened
    // through openCamera.
    fun setCameraFace(cameraFace: String): Job = scope.launch {
        withContext(Dispatchers.Main) {
            val camera = cameraProvider()
            camera.facing = when (cameraFace) {
                "BACK" -> Facing.BACK
                "FRONT" -> Facing.FRONT
                else -> camera.facing
            }
        }
        openCamera()
    }

    // A null or unknown face and a null audio flag leave those settings unchanged; both changes
    // are applied on Main before openCamera runs.
    fun setCameraOptions(cameraFace: String?, audio: Boolean?): Job = scope.launch {
        withContext(Dispatchers.Main) {
            val camera = cameraProvider()
            when (cameraFace) {
                "BACK" -> camera.facing = Facing.BACK
                "FRONT" -> camera.facing = Facing.FRONT
            }
            if (audio != null) {
                camera.audio = if (audio) Audio.ON else Audio.OFF
            }
        }
        openCamera()
    }

    // Stops the current video on Main, using FINAL as the default stop action.
    fun stopVideo2(stopAction: CameraView.StopAction = CameraView.StopAction.FINAL): Job = scope.launch(Dispatchers.Main) {
        cameraProvider().stopVideo(stopAction)
    }

    // Clears the fallback policy, logs the reason cut to 100 characters, and notifies the user.
    fun notifyRecordingFailed(reason: String) {
        fallbackPolicy.clear()
        AnalyticsLogger.logEventWithPairs("recording_failed", "reason" to reason.take(100))
        val title = appContext.getString(AppStringIds.recording_start_failed_title)
        val text = appContext.getString(AppStringIds.recording_start_failed_text, reason)
        userNotifier(title, text)
    }

    // Polls isPreviewStarted on Main every 50 ms until it is true or the deadline passes; with the
    // default 3000 ms that is about 60 polls before it returns false.
    private suspend fun awaitPreviewStarted(timeoutMs: Long = 3_000L): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        var started = withContext(Dispatchers.Main) { cameraProvider().isPreviewStarted }
        while (!started) {
            if (System.currentTimeMillis() >= deadline) return false
            delay(50)
            started = withContext(Dispatchers.Main) { cameraProvider().isPreviewStarted }
        }
        return true
    }

    // Fails with a logged issue and a storage error when the file manager is not ready. Otherwise
    // it copies the descriptor and path onto recordingState, announces the destination and starts
    // recording in the same coroutine.
    fun checkDestination(): Job = scope.launch {
        if (!fileManager.isReady()) {
            CrashlyticsLogger.logRecordingIssue(appContext, "create_destination", fileManager.errorKey ?: "unknown", fileManager.errorDetail)
            broadcaster.notifyStorageError()
            return@launch
        }
        // Mirror the destination onto the recording state.
        recordingState.outputFile = fileManager.getOutputDescriptor()
        recordingState.outputName = fileManager.getFilePath()
        broadcaster.notifyDestinationReady()
        startRecording()
    }

    private suspend fun startRecording() {
        // Wait for the preview before starting the recording.
        awaitPreviewStarted()
        // Platforms that support descriptor output record into the opened file descriptor, which
        // must be non-null and valid; other platforms need a file path and record into a File.
        if (SdkCheck.supportsDescriptorOutput()) {
            val fd = fileManager.openDescriptor()
            if (fd == null || !fd.valid()) {
                CrashlyticsLogger.logRecordingIssue(appContext, "open_fd", fileManager.errorKey ?: "fd_invalid", fileManager.errorDetail)
                broadcaster.notifyStorageError()
                return
            }
            runTakeVideo { cam -> cam.takeVideo(fd, longVideoEnabledProvider(), overlayEnabledProvider()) }
        } else {
            val output = fileManager.getFilePath()?.let { File(it) }
            if (output == null) {
                CrashlyticsLogger.logRecordingIssue(appContext, "take_video", "no_file_path", null)
                broadcaster.notifyStorageError()
                return
            }
            runTakeVideo { cam -> cam.takeVideo(output, longVideoEnabledProvider(), overlayEnabledProvider()) }
        }
    }

    // Runs the takeVideo call on Main. A throw is logged and first offered to the resolution
    // fallback. Only when no fallback is accepted is an error broadcast and the failure reported,
    // using the exception message unless it is null or blank.
    private suspend fun runTakeVideo(action: (CameraView) -> Unit) {
        try {
            withContext(Dispatchers.Main) {
                action(cameraProvider())
            }
        } catch (t: Throwable) {
            CrashlyticsLogger.logRecordingIssue(appContext, "take_video", "take_video_exception", t)
            if (tryResolutionFallback("take_video_exception")) return
            val msg = appContext.getString(AppStringIds.err_recording_failed_msg)
            broadcaster.notifyError(msg)
            notifyRecordingFailed(t.message?.takeUnless { it.isBlank() } ?: msg)
        }
    }

    // Shows the message on the overlay when the preview controls allow it, and otherwise as a long
    // Toast from the application context; both run on Main.
    private suspend fun showMessage(message: String) {
        withContext(Dispatchers.Main) {
            if (controlParser.canShowPreview()) {
                broadcaster.showOverlayText(message)
            } else {
                Toast.makeText(appContext.applicationContext, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    // The pending timeout is cancelled first, so a non-recoverable code returns false without
    // leaving a timer behind.
    fun handleError(code: Int): Boolean {
        cancelOpenJob()
        if (!isRecoverableError(code)) return false
        return tryRecover("error_$code")
    }

    // Waits 5000 ms and, unless cancelled by then, tries a recovery. Example: three timed-out
    // opens each lead to a release, a 1500 ms pause and a reopen. The fourth timeout finds the
    // counter at 3, so the loop stops and a resolution fallback or a failure report follows.
    private fun scheduleOpenTimeout() {
        cancelOpenJob()
        openTimeoutJob = scope.launch {
            delay(5000L)
            if (!tryRecover("open_timeout")) {
                // Recovery attempts used up: try a lower video size, else report the failure.
                recoveryAttempts = 0
                if (!tryResolutionFallback("open_timeout")) {
                    val errorMessage = appContext.getString(AppStringIds.err_camera_start_msg)
                    broadcaster.notifyPrepareFailed(errorMessage)
                    notifyRecordingFailed(errorMessage)
                }
            }
        }
    }

    // When the policy refuses, given whether recording is idle, this only cancels the timeout and
    // returns false. Otherwise it releases the camera on Main, waits 1500 ms and reopens. The work
    // is launched on scope, not in the caller, so it survives when the caller is the timeout job
    // that cancelOpenJob has just cancelled.
    fun tryResolutionFallback(cause: String): Boolean {
        cancelOpenJob()
        if (!fallbackPolicy.canFallBack(recordingState.isIdle())) return false
        scope.launch {
            CrashlyticsLogger.logMessage("resolution fallback: cause=$cause")
            withContext(Dispatchers.Main) { runCatching { forceReleaseProvider() } }
            delay(1500L)
            openCamera()
        }
        return true
    }

    // An idle recording state never recovers, and it resets the counter. A counter of 0, 1 or 2 is
    // incremented and a release-and-reopen is launched; at 3 the counter returns to 0 and the call
    // returns false. Failures from forceReleaseProvider are swallowed by runCatching.
    private fun tryRecover(cause: String): Boolean {
        if (recordingState.isIdle()) {
            recoveryAttempts = 0
            return false
        }
        if (recoveryAttempts >= 3) {
            recoveryAttempts = 0
            return false
        }
        recoveryAttempts++
        cancelOpenJob()
        scope.launch {
            CrashlyticsLogger.logMessage("camera open recovery: cause=$cause attempt=$recoveryAttempts")
            withContext(Dispatchers.Main) { runCatching { forceReleaseProvider() } }
            delay(1500L)
            openCamera()
        }
        return true
    }
}
