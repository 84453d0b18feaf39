package com.garvabex.secretvideorecorderhd

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.hardware.SensorManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Binder
import android.os.BatteryManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvabex.secretvideorecorderhd.screenrecording.ScreenRecordingService
import com.garvabex.secretvideorecorderhd.service.HardwareKeyController
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.ControlParser
import com.otaliastudios.cameraview.controls.Facing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import unnamed.AppStringIds
import unnamed.BatteryStatus
import unnamed.CameraRecordingIntentHandler
import unnamed.Broadcaster
import unnamed.DetectionMode
import unnamed.Focus
import unnamed.OneTouchRecordingController
import unnamed.PageScreen
import unnamed.PreferencesUtils
import unnamed.RecorderCameraListener
import unnamed.RecordingFileManager
import unnamed.RecordingMonitor
import unnamed.RecordingOps
import unnamed.RecordingState
import unnamed.RecordingStatus
import unnamed.RecordingStore
import unnamed.ScheduleAlarmIntents
import unnamed.ScheduleDatabaseHelper
import unnamed.Screen
import unnamed.ServiceState
import unnamed.ShakeDetector
import unnamed.TriggerReason
import unnamed.VideoRecorder

/**
 * Records video in the background: opens the camera, records to the folder the settings name,
 * saves the recording in the recordings store, and shows a notification with a stop action while
 * recording. Power and volume keys, one-touch intents and shakes start and stop it as set.
 */
class RecordingService : Service(), RecordingOps {

    open inner class MyBinder : Binder() {
        fun getService(): RecordingService = this@RecordingService
    }

    inner class LocalBinder : MyBinder() {
        val uiState: StateFlow<ServiceState?> get() = uiStateFlow
        val uiStateFlow: StateFlow<ServiceState?> get() = this@RecordingService.uiState
    }

    private val binder = LocalBinder()
    private val uiState = MutableStateFlow<ServiceState?>(ServiceState())
    val state: ServiceState get() = uiState.value ?: ServiceState()

    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var prefs: SharedPreferences
    private lateinit var localBroadcastManager: LocalBroadcastManager
    lateinit var recordingState: RecordingState
        private set
    private lateinit var store: RecordingStore
    private lateinit var fileManager: RecordingFileManager
    private lateinit var broadcaster: Broadcaster
    private lateinit var monitor: RecordingMonitor
    private lateinit var videoRecorder: VideoRecorder
    private lateinit var cameraListener: RecorderCameraListener
    private lateinit var hardwareKeys: HardwareKeyController
    private lateinit var oneTouch: OneTouchRecordingController
    private var shakeDetector: ShakeDetector? = null
    private var camera: CameraView? = null
    private var screen: Any? = null

    val isRecordingRunning: Boolean get() = recordingState.isRecording
    @JvmField var driveUploader: DriveUploader? = null
    @JvmField var dropboxUploader: com.garvabex.dropbox.DropboxUploader? = null

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // The battery level in percent is kept in RecordingState.rotation.
            if (level >= 0 && scale > 0) recordingState.rotation = level * 100 / scale
        }
    }

    private val triggerSwitches = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> applyTrigger(key) }

    override fun onCreate() {
        super.onCreate()
        prefs = PreferencesUtils.getPreferences(this)
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        driveUploader = DriveUploader(this)
        dropboxUploader = com.garvabex.dropbox.DropboxUploader(this)
        recordingState = RecordingState(
            false, false, true, true, DetectionMode.Default, Screen.Default, Focus.Default, RecordingStatus.Idle, null,
            3, 3, 3, 30,
            3072, 0, null, null, TriggerReason.MANUAL, System.currentTimeMillis(), 100, null, 0,
            1, false
        )
        store = RecordingStore(this, serviceScope)
        fileManager = RecordingFileManager(this)
        broadcaster = Broadcaster(this, localBroadcastManager)
        monitor = RecordingMonitor(
            this, prefs, recordingState, store, serviceScope, localBroadcastManager,
            needMemoryCheck = { BatteryStatus.isSupported() },
            getMinimumMemoryInMb = { BatteryStatus.threshold() },
            stopRecording = { action -> stopCamera(action) },
        )
        videoRecorder = VideoRecorder(
            applicationContext, recordingState, ControlParser(), store, broadcaster, localBroadcastManager,
            cameraProvider = { getCamera() },
            fileManager = fileManager,
            longVideoEnabledProvider = { prefs.getBoolean("key_adjust_camera_setting_for_longer_video", false) },
            overlayEnabledProvider = { prefs.getBoolean("key_video_date_and_time_display", false) },
            scope = serviceScope,
            forceReleaseProvider = { closeCamera() },
            userNotifier = { title, text -> notifyUser(title, text) },
        )
        cameraListener = RecorderCameraListener(
            application, recordingState, this, store, serviceScope, prefs, broadcaster, monitor, fileManager
        )
        registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        hardwareKeys = HardwareKeyController(
            this, recordingState, handler, "key_power_button_press_count", "key_volume_up_button_press_count",
            "key_volume_down_button_press_count", { true }, { true }, { startVideoRecording(keepReason = true) },
            { stopCamera(CameraView.StopAction.FINAL) }, 0xC0, null
        )
        readSettings()
        oneTouch = OneTouchRecordingController(
            recordingState, handler, { startVideoRecording(TriggerReason.ONE_TOUCH); Unit }, { stopCamera(CameraView.StopAction.FINAL); Unit }, 1000L
        )
        val sensors = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shakeDetector = ShakeDetector(sensors, handler, null, 2.5f, 500L, 3000L, { count ->
            // Three shakes in a row toggle recording.
            if (count >= 3) {
                shakeDetector?.disableFor(2000L)
                if (recordingState.isRecording) stopCamera(CameraView.StopAction.FINAL) else startVideoRecording()
            }
            Unit
        }, 4, null)
        listOf("key_enable_power_button", "key_enable_volume_button", "key_shake_record").forEach(::applyTrigger)
        prefs.registerOnSharedPreferenceChangeListener(triggerSwitches)
    }

    /** Starts or stops the power-key, volume-key or shake listener as its switch in the settings is set. */
    private fun applyTrigger(key: String?) {
        when (key) {
            "key_enable_power_button" -> if (prefs.getBoolean(key, false)) hardwareKeys.startPowerButtonListening() else hardwareKeys.stopPowerButtonMonitoring()
            "key_enable_volume_button" -> if (prefs.getBoolean(key, false)) hardwareKeys.startVolumeButtonListening() else hardwareKeys.stopVolumeButtonMonitoring()
            "key_shake_record" -> if (prefs.getBoolean(key, false)) shakeDetector?.register() else shakeDetector?.unregister()
            hardwareKeys.powerMaxPressKey, hardwareKeys.volumeUpMaxPressKey, hardwareKeys.volumeDownMaxPressKey -> readPressCounts()
        }
    }

    /** The settings a recording follows: its length in minutes, its repeats, and how many power or volume presses start or stop. */
    private fun readSettings() {
        recordingState.maxDurationMinutes = prefs.getString("key_recording_duration", "30")?.toIntOrNull() ?: 30
        recordingState.segmentIndex = prefs.getString("key_repeat_recording", "1")?.toIntOrNull() ?: 1
        readPressCounts()
    }

    private fun readPressCounts() {
        recordingState.powerMaxPress = prefs.getString(hardwareKeys.powerMaxPressKey, "3")?.toIntOrNull() ?: 3
        recordingState.volumeUpMaxPress = prefs.getString(hardwareKeys.volumeUpMaxPressKey, "3")?.toIntOrNull() ?: 3
        recordingState.volumeDownMaxPress = prefs.getString(hardwareKeys.volumeDownMaxPressKey, "3")?.toIntOrNull() ?: 3
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP_RECORDING) stopCamera(CameraView.StopAction.FINAL)
        oneTouch.handleIntent(intent)
        // A schedule's alarm: records with the schedule's camera unless a recording is running.
        CameraRecordingIntentHandler(applicationContext, ServiceState(isRecording = recordingState.isRecording)) { face ->
            startScheduledRecording(face, intent!!.getIntExtra(ScheduleAlarmIntents.EXTRA_SCHEDULER_ID, -1))
        }.handleIntent(intent)
        return START_STICKY
    }

    override fun onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(triggerSwitches)
        hardwareKeys.stopPowerButtonMonitoring()
        hardwareKeys.stopVolumeButtonMonitoring()
        shakeDetector?.unregister()
        runCatching { unregisterReceiver(batteryReceiver) }
        closeCamera()
        serviceScope.cancel()
        super.onDestroy()
    }

    fun getCamera(): CameraView = camera ?: CameraView(this).also {
        it.addCameraListener(cameraListener)
        camera = it
    }

    fun canPreviewInForeGround(): Boolean = getCamera().controlParser?.canShowPreview() == true
    fun canPreviewInBackground(): Boolean = false // the program has no setting to keep the preview in the background
    fun isFaceDetectionRunning(): Boolean = false

    fun getCameraOptions(): CameraOptions? = cameraListener.cameraOptions

    /** Opens the camera and starts a recording when none is running. */
    fun startVideoRecording(reason: TriggerReason = TriggerReason.MANUAL, keepReason: Boolean = false) {
        if (recordingState.isRecording || !recordingState.isIdle) return
        if (!keepReason) recordingState.triggerReason = reason
        recordingState.recordingStatus = RecordingStatus.PreRecording
        readSettings()
        videoRecorder.openCamera()
    }

    private val scheduledStop = Runnable { stopCamera(CameraView.StopAction.FINAL) }

    /** Records with the given camera and stops after the schedule's minutes. */
    private fun startScheduledRecording(cameraFace: String, schedulerId: Int) {
        val schedule = ScheduleDatabaseHelper(this).getSchedule(schedulerId) ?: return
        getCamera().facing = if (cameraFace == "FRONT") Facing.FRONT else Facing.BACK
        startVideoRecording()
        handler.postDelayed(scheduledStop, schedule.duration * 60_000L)
    }

    fun stopCamera(action: CameraView.StopAction) {
        videoRecorder.stopVideo2(action)
    }

    fun closeCamera() {
        camera?.close()
    }

    fun minimizePreview() {
        setPreviewVisible(false)
    }

    fun setScreen(screen: Any?) {
        this.screen = screen
    }

    /** Stops a screen recording that is running. */
    fun stopScreenRecording() {
        if (state.isScreenActive) startService(Intent(this, ScreenRecordingService::class.java).setAction(ScreenRecordingService.ACTION_STOP))
    }

    /** The app lost the window focus: the preview gives way. */
    fun setScreenMode() = setPreviewVisible(false)

    /** The app has the focus again: the preview shows on the Record tab. */
    fun setPreviewMode() = setPreviewVisible(screen == PageScreen.Recording)

    private fun publish() {
        uiState.value = ServiceState(
            isCameraActive = camera?.isOpened == true,
            isScreenActive = ScreenRecordingService.ServiceControl.recordingState().value is ScreenRecordingService.State.Progress,
            isRecording = recordingState.isRecording,
        )
    }

    private fun buildNotification(): Notification {
        val notification = NotificationUtils.createNotification(
            this, android.R.drawable.presence_video_online, 1, getString(R.string.app_name),
            getString(AppStringIds.notification_recording_text), null
        )
        val stop = PendingIntent.getService(
            this, 1, Intent(this, RecordingService::class.java).setAction(ACTION_STOP_RECORDING),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return Notification.Builder.recoverBuilder(this, notification)
            .addAction(Notification.Action.Builder(null, getString(AppStringIds.notification_action_stop), stop).build())
            .build()
    }

    private fun notifyUser(title: String, text: String) {
        val notification = NotificationUtils.createNotification(this, android.R.drawable.stat_notify_error, 0, title, text, null)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(Broadcaster.ERROR_NOTIFICATION_ID, notification)
    }

    // RecordingOps: what the camera listener asks of the service.

    override fun cameraView(): CameraView = getCamera()

    override fun onCameraClosed() = publish()

    override fun onCameraError() {
        recordingState.isRecordingVideo = false
        stopForeground(STOP_FOREGROUND_REMOVE)
        publish()
    }

    override fun isFatalCameraError(reason: Int): Boolean = false

    // Disconnects (3) while idle are expected when another app takes the camera.
    override fun isIgnorableCameraError(reason: Int): Boolean = reason == 3

    override fun saveErrorReason(reason: String) {
        prefs.edit().putString("last_camera_error_reason", reason).apply()
    }

    override fun showError(message: String?) {
        notifyUser(getString(AppStringIds.camera_error), message ?: "")
    }

    override fun onCameraFaceButtonClicked() {
        videoRecorder.setCameraFace(if (getCamera().facing == com.otaliastudios.cameraview.controls.Facing.BACK) "FRONT" else "BACK")
    }

    override fun onCameraSettingsButtonClicked() {}

    override fun onCameraOptions(options: CameraOptions) {
        // The camera opened, so the open timeout and recovery count start over.
        videoRecorder.reset()
        publish()
    }

    override fun startRecording() {
        videoRecorder.checkDestination()
    }

    override fun stopRecording() = stopCamera(CameraView.StopAction.FINAL)

    override fun onPreviewClosed() = setPreviewVisible(false)

    override fun setPreviewVisible(visible: Boolean) {
        getCamera().controlParser.showPreview = visible
    }

    override fun onStartRecordingButtonClicked() = startVideoRecording(keepReason = true)

    override fun onRecordingStopping() {
        recordingState.isRecordingVideo = false
    }

    override fun scanMedia(uri: String) {
        MediaScannerConnection.scanFile(this, arrayOf(uri), null, null)
    }

    override fun showInGallery(uri: Uri) {
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    }

    override fun onVideoRecordingEnd() {
        // A recording that ended earlier needs no scheduled stop.
        handler.removeCallbacks(scheduledStop)
        stopForeground(STOP_FOREGROUND_REMOVE)
        closeCamera()
        publish()
    }

    override fun onLocationStart() {}

    override fun onRecordingStarted() {
        recordingState.isRecordingVideo = true
        recordingState.recordingStatus = RecordingStatus.Recording
        recordingState.filePath = fileManager.getFileName()
        startForeground(NOTIFICATION_ID, buildNotification())
    }

    override fun onVideoRecordingStart() = publish()

    companion object {
        const val ACTION_TYPE = Broadcaster.EXTRA_TYPE
        const val CAMERA_BIND_ACTION = Broadcaster.CAMERA_BIND_ACTION
        const val RECORDING_ACTION = Broadcaster.ACTION
        const val ACTION_STOP_RECORDING = "com.garvabex.secretvideorecorderhd.STOP_RECORDING"
        const val NOTIFICATION_ID = 1
        const val DROPBOX_ACTION = "DROPBOX_ACTION"
        const val DRIVE_ACTION = "DRIVE_ACTION"
        const val UPLOAD_START = "UPLOAD_START"
        const val UPLOAD_COMPLETE = "UPLOAD_COMPLETE"
        const val UPLOAD_ERROR = "UPLOAD_ERROR"
    }
}
