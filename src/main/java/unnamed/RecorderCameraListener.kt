package unnamed

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.garvabex.secretvideorecorderhd.activities.LockActivity
import unnamed.AnalyticsLogger
import com.garvabex.secretvideorecorderhd.util.CrashlyticsLogger
import com.garvabex.secretvideorecorderhd.util.PermissionChecker
import unnamed.PreferencesUtils
import com.garvabex.secretvideorecorderhd.util.getCameraCount
import com.garvabex.secretvideorecorderhd.util.getCameraErrorMessage
import com.garvabex.secretvideorecorderhd.util.isContentUri
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.VideoResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

internal class RecorderCameraListener(
	private val app: Application,
	private val state: RecordingState,
	private val ops: RecordingOps,
	private val store: RecordingStore,
	private val serviceScope: CoroutineScope,
	private val prefs: SharedPreferences,
	private val broadcaster: Broadcaster,
	private val recordingObserver: RecordingMonitor,
	private val fileManager: RecordingFileManager,
) : CameraListener() {

	var cameraOptions: CameraOptions? = null

	override fun onCameraBind() {
		broadcaster.notifyCameraBind()
	}

	override fun onCameraClosed() {
		super.onCameraClosed()
		ops.onCameraClosed()
	}

	override fun onCameraError(exception: CameraException) {
		// Captured before ops.onCameraError and resetRecordingState, which sets the status to
		// Idle. Ignorable errors are reported only if the camera was already idle, and the error
		// dialog appears only if it was not.
		val wasIdle = state.isIdle
		ops.onCameraError()
		resetRecordingState()
		val output = fileManager.createOutputDescriptor()
		if (output != null) {
			// The previous descriptor is closed before the new one is stored, so no open
			// descriptor is dropped unclosed.
			releaseDescriptor()
			state.outputFile = output
			serviceScope.launch {
				// After 2500 ms, whatever descriptor is current at that point is closed and
				// cleared.
				delay(2500)
				releaseDescriptor()
			}
		} else {
			cleanupFileManager()
			releaseDescriptor()
		}
		if (!ops.isFatalCameraError(exception.reason)
			&& (wasIdle || !ops.isIgnorableCameraError(exception.reason))
		) {
			val controlParser = ops.cameraView().controlParser
			// Reasons 10 and 11 also turn off the preview when a control parser exists.
			if (exception.reason == 10 || exception.reason == 11) {
				if (controlParser != null) {
					controlParser.showPreview = false
				}
			}
			val errorDescription = getCameraErrorMessage(
				app,
				exception.reason
			)
			// Reasons 3 and 14 are only logged as a message, not recorded as an exception
			if (exception.reason == 3 || exception.reason == 14) {
				CrashlyticsLogger.logMessage("camera error (not recorded): reason=${exception.reason} $errorDescription")
			} else {
				// Throws if getCameraErrorMessage returns null for this reason. The same applies
				// at notifyError.
				CrashlyticsLogger.logInfoException(errorDescription!!, exception)
			}
			ops.saveErrorReason(exception.reason.toString())
			broadcaster.notifyErrorMessage(errorDescription)
			broadcaster.notifyErrorDetail(errorDescription)
			broadcaster.notifyError(errorDescription!!, exception.reason)
			if (!wasIdle) {
				ops.showError(errorDescription)
			}
		}
	}

	override fun onCameraFaceButtonClicked() {
		ops.onCameraFaceButtonClicked()
	}

	override fun onCameraOpened(options: CameraOptions) {
		super.onCameraOpened(options)
		cameraOptions = options
		val controlParser = ops.cameraView().controlParser
		if (controlParser != null) {
			val zoom = controlParser.zoom
			// A zoom of 0.0 is treated as unset and keeps the camera's own zoom.
			if (zoom != 0.0) {
				ops.cameraView().zoom = zoom.toFloat()
			}
		}
		broadcaster.notifyCameraOpened()
		// Recording starts before onCameraOptions and notifyCameraReady run.
		if (options.startRecordingWhenCameraOpens) {
			ops.startRecording()
		}
		ops.onCameraOptions(options)
		broadcaster.notifyCameraReady()
	}

	override fun onCameraSettingsButtonClicked() {
		ops.onCameraSettingsButtonClicked()
	}

	override fun onPreviewCloseButtonClicked() {
		ops.onPreviewClosed()
	}

	override fun onPreviewStopRecordingButtonClicked() {
		ops.stopRecording()
	}

	override fun onPreviewVisibilityButtonClicked() {
		ops.setPreviewVisible(visible = false)
	}

	override fun onStartRecordingButtonClicked() {
		ops.onStartRecordingButtonClicked()
	}

	override fun onVideoRecordingEnd(currentStopAction: CameraView.StopAction) {
		ops.onRecordingStopping()
		// State is read here, before the coroutine runs, because resetRecordingState later clears
		// filePath and outputName.
		val recordedPath = state.filePath
		val recordedFile = state.outputName
		val duration = state.elapsedTime
		val segment = state.segmentIndex
		val trigger = state.triggerReason.name.lowercase()
		serviceScope.launch {
			val size = withContext(Dispatchers.IO) {
				// The size is taken from outputName, not filePath. A null, empty, missing or
				// unreadable target measures 0 and is treated as empty.
				fileLength(recordedFile)
			}
			val isEmpty = size <= 0
			if (isEmpty) {
				// Empty recordings are not saved, only reported
				CrashlyticsLogger.logMessage("Discarded empty (0-byte) recording: $recordedPath")
				AnalyticsLogger.logEventWithPairs(
					"recording_discarded_empty",
					"trigger" to trigger,
				)
			} else {
				AnalyticsLogger.logEventWithPairs(
					"recording_saved",
					"trigger" to trigger,
					"duration_bucket" to AnalyticsLogger.durationBucket(duration),
				)
				withContext(Dispatchers.IO) { store.saveVideo(recordedPath.orEmpty(), recordedFile.orEmpty(), duration).await() }
				// The media scan runs as a child coroutine, and its failures are swallowed so it
				// never blocks the steps below.
				recordedFile?.let { uri ->
					launch(Dispatchers.IO) {
						runCatching { ops.scanMedia(uri) }
					}
				}
			}
			resetRecordingState()
			recordingObserver.cancelJobs()
			// A fresh descriptor is prepared for the next recording even after an empty one.
			state.outputFile = fileManager.createOutputDescriptor()
			if (!isEmpty) {
				val showInGallery = prefs.getBoolean("show_videos_in_gallery", false)
				if (showInGallery) {
					// Only content URIs are passed to the gallery. Plain file paths are skipped.
					parseUri(recordedFile)?.let { uri ->
						try {
							ops.showInGallery(uri)
						} catch (error: IllegalArgumentException) {
							error.printStackTrace()
						}
					}
				}
				incrementRecordingCounter()
			}
			// REPEAT_NEXT starts the next segment at once with a new startTime. Any other action
			// clears notifications and resets sequenceNumber to 0.
			if (currentStopAction == CameraView.StopAction.REPEAT_NEXT) {
				state.startTime = System.currentTimeMillis()
				ops.onStartRecordingButtonClicked()
			} else {
				broadcaster.clearNotifications()
				state.sequenceNumber = 0
				ops.onVideoRecordingEnd()
			}
		}
	}

	override fun onVideoRecordingStart() {
		broadcaster.notifyRecordingStart()
		state.startTime = System.currentTimeMillis()
		if (prefs.getBoolean("key_location", false)) {
			ops.onLocationStart()
		}
		ops.onRecordingStarted()
		val lockMode = prefs.getBoolean("key_black_lock_screen_mode", false)
		if (lockMode) {
			val lockIntent = Intent(app, LockActivity::class.java)
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			app.startActivity(lockIntent)
		}
		ops.onVideoRecordingStart()
		// A missing permission is reported only when no camera is counted.
		if (getCameraCount(app) == 0 && !PermissionChecker.hasPermission(app)) {
			broadcaster.notifyPermissionMissing()
		}
		broadcaster.notifyRecordingStarted(state.outputName)
		AnalyticsLogger.logEventWithPairs(
			"recording_started",
			"trigger" to state.triggerReason.name.lowercase(),
		)
		recordingObserver.startMonitoring(state.outputName)
	}

	override fun onVideoTaken(result: VideoResult) {
		releaseDescriptor()
	}

	private fun releaseDescriptor() {
		// Close failures are ignored, and the field is cleared either way.
		runCatching { state.outputFile?.close() }
		state.outputFile = null
	}

	private fun fileLength(path: String?): Long {
		if (path.isNullOrEmpty()) return 0L
		return try {
			if (isContentUri(path)) {
				DocumentFile.fromSingleUri(app, Uri.parse(path))?.length() ?: 0L
			} else {
				File(path).length()
			}
		} catch (error: Throwable) {
			0L
		}
	}

	private fun cleanupFileManager() {
		runCatching { fileManager.cleanup() }
	}

	private fun resetRecordingState() {
		state.filePath = null
		state.outputName = null
		state.recordingStatus = RecordingStatus.Idle
	}

	private fun parseUri(value: String?): android.net.Uri? =
		if (value.isNullOrEmpty() || !isContentUri(value)) null else android.net.Uri.parse(value)

	private fun incrementRecordingCounter() {
		val preferences = PreferencesUtils.getPreferences(app)
		// An absent counter reads as 0, so the first saved recording stores 1. These preferences
		// come from PreferencesUtils, not the injected prefs.
		val counter = preferences.getInt("recording_counter_key", 0) + 1
		val editor = preferences.edit()
		editor.putInt("recording_counter_key", counter)
		editor.apply()
	}

	companion object
}
