package com.garvabex.secretvideorecorderhd.screenrecording

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.IntentCompat
import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import unnamed.AppStringIds
import unnamed.FrontCameraOverlay
import unnamed.StoragePathResolver
import unnamed.TimerOverlay
import unnamed.VideoQuality
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Foreground service that records the screen: a MediaProjection mirrors the display into a
 * VirtualDisplay whose surface feeds a MediaRecorder (an [AppSoundRecorder] when the apps' sound is
 * asked for) writing an MP4 into the storage folder the settings name. Its progress is published as
 * [State] through [ServiceControl.recordingState].
 */
class ScreenRecordingService : Service() {

    sealed class State {
        object Idle : State()
        object Starting : State()

        /** A recording in progress, running or paused. */
        abstract class Progress : State() {
            abstract fun isPaused(): Boolean
        }

        data class Recording(@get:JvmName("getPausedFlag") val isPaused: Boolean, val elapsedMs: Long) : Progress() {
            override fun isPaused(): Boolean = isPaused
        }

        /** [path] is the file path, or the document URI when the storage is a picked folder. */
        data class Saved(val path: String) : State()
        data class Error(val message: String) : State()
    }

    object ServiceControl {
        fun recordingState(): StateFlow<State> = state
    }

    private val handler = Handler(Looper.getMainLooper())
    private var projection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var recorder: MediaRecorder? = null
    private var capture: AppSoundRecorder? = null
    private val recording get() = recorder != null || capture != null
    private var maxDurationMs = 0L
    private var output: ParcelFileDescriptor? = null
    private var outputPath: String? = null
    private var timerOverlay: TimerOverlay? = null
    private var cameraOverlay: FrontCameraOverlay? = null
    private var recordedBeforeResume = 0L
    private var resumedAt = 0L
    private var paused = false

    private val ticker = object : Runnable {
        override fun run() {
            // MediaRecorder ends at the chosen length itself; the recording with the apps' sound ends here.
            if (capture != null && maxDurationMs in 1..elapsed()) return stop()
            publish()
            handler.postDelayed(this, 1000L)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every action arrives through startForegroundService, so each one enters the foreground.
        startInForeground()
        when (intent?.action) {
            ACTION_START -> start(intent)
            ACTION_STOP -> stop()
            ACTION_PAUSE -> pause()
            ACTION_RESUME -> resume()
        }
        if (!recording && state.value !is State.Starting) {
            finish()
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stop()
        super.onDestroy()
    }

    private fun start(intent: Intent) {
        if (recording) return
        state.value = State.Starting
        val data = IntentCompat.getParcelableExtra(intent, EXTRA_RESULT_DATA, Intent::class.java)
        val projection = data?.let {
            getSystemService(MediaProjectionManager::class.java).getMediaProjection(Activity.RESULT_OK, it)
        }
        if (projection == null) {
            fail(getString(AppStringIds.screen_recorder_permission_denied))
            return
        }
        this.projection = projection
        try {
            record(projection, intent)
        } catch (e: Exception) {
            release()
            outputPath?.let { path -> if (!StoragePathResolver.isContentUri(path)) File(path).delete() }
            fail(getString(AppStringIds.screen_recorder_failed))
            return
        }
        if (Settings.canDrawOverlays(this)) {
            if (intent.getBooleanExtra(EXTRA_SHOW_CONTROLS, false)) {
                timerOverlay = TimerOverlay(this).also { it.show({ pause() }, { resume() }, { stop() }) }
            }
            if (intent.getBooleanExtra(EXTRA_CAMERA_OVERLAY, false)) {
                cameraOverlay = FrontCameraOverlay(this).also {
                    it.show { message -> handler.post { Toast.makeText(this, message, Toast.LENGTH_LONG).show() } }
                }
            }
        }
    }

    private fun record(projection: MediaProjection, intent: Intent) {
        val metrics = resources.displayMetrics
        val maxDimension = intent.getIntExtra(EXTRA_MAX_DIMENSION, VideoQuality.HD.maxDimension())
        val scale = minOf(1f, maxDimension.toFloat() / maxOf(metrics.widthPixels, metrics.heightPixels))
        // Encoders want even sizes.
        val width = (metrics.widthPixels * scale).toInt() and 1.inv()
        val height = (metrics.heightPixels * scale).toInt() and 1.inv()
        val recordAudio = intent.getBooleanExtra(EXTRA_RECORD_AUDIO, false)
        val bitRate = intent.getIntExtra(EXTRA_VIDEO_BITRATE, VideoQuality.HD.videoBitrate())
        maxDurationMs = intent.getLongExtra(EXTRA_MAX_DURATION_MS, 0L)
        val output = openOutput().also { output = it }
        // MediaRecorder has no source for the apps' sound (the screen offers it from Android 10 on).
        val surface = if (intent.getBooleanExtra(EXTRA_RECORD_INTERNAL, false)) {
            AppSoundRecorder(projection, output.fileDescriptor, width, height, bitRate, recordAudio).also { capture = it }.surface
        } else {
            @Suppress("DEPRECATION")
            val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(this) else MediaRecorder()
            this.recorder = recorder
            if (recordAudio) recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            if (recordAudio) recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setVideoSize(width, height)
            recorder.setVideoFrameRate(30)
            recorder.setVideoEncodingBitRate(bitRate)
            if (maxDurationMs > 0) recorder.setMaxDuration(maxDurationMs.toInt())
            recorder.setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) handler.post { stop() }
            }
            recorder.setOutputFile(output.fileDescriptor)
            recorder.prepare()
            recorder.surface
        }
        // The system ends the projection, e.g. from the status bar: the recording is saved.
        projection.registerCallback(object : MediaProjection.Callback() {
            override fun onStop() {
                stop()
            }
        }, handler)
        virtualDisplay = projection.createVirtualDisplay(
            "screen-recorder", width, height, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null
        )
        recorder?.start()
        capture?.start()
        recordedBeforeResume = 0L
        resumedAt = SystemClock.elapsedRealtime()
        paused = false
        ticker.run()
    }

    /** Opens a new file for the recording in the storage folder, a picked document tree or a path. */
    private fun openOutput(): ParcelFileDescriptor {
        val name = "Screen_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".mp4"
        val location = StoragePathResolver.getStorageLocation(this) ?: StoragePathResolver.getDefaultStorageDir(this)
        if (StoragePathResolver.isSafLocation(location)) {
            val document = DocumentFile.fromTreeUri(this, Uri.parse(location))?.createFile("video/mp4", name)
                ?: throw IOException("cannot create $name in $location")
            outputPath = document.uri.toString()
            return contentResolver.openFileDescriptor(document.uri, "rw") ?: throw IOException(location)
        }
        val file = File(location, name)
        file.parentFile?.mkdirs()
        outputPath = file.absolutePath
        return ParcelFileDescriptor.open(
            file, ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE
        )
    }

    private fun elapsed(): Long =
        recordedBeforeResume + if (paused) 0L else SystemClock.elapsedRealtime() - resumedAt

    private fun publish() {
        if (!recording) return
        val elapsed = elapsed()
        state.value = State.Recording(paused, elapsed)
        timerOverlay?.updateTimer(formatElapsed(elapsed), paused)
    }

    private fun pause() {
        if (!recording || paused) return
        recorder?.pause()
        capture?.pause()
        recordedBeforeResume = elapsed()
        paused = true
        publish()
    }

    private fun resume() {
        if (!recording || !paused) return
        recorder?.resume()
        capture?.resume()
        resumedAt = SystemClock.elapsedRealtime()
        paused = false
        publish()
    }

    private fun stop() {
        if (!recording) return
        val recorder = recorder
        val capture = capture
        this.recorder = null
        this.capture = null
        handler.removeCallbacks(ticker)
        val path = outputPath
        val stopped = try {
            recorder?.stop()
            capture?.stop()
            true
        } catch (e: RuntimeException) {
            // Nothing was recorded yet: the file holds no video.
            false
        }
        recorder?.release()
        capture?.release()
        release()
        if (stopped && path != null) {
            state.value = State.Saved(path)
        } else {
            if (path != null && !StoragePathResolver.isContentUri(path)) File(path).delete()
            state.value = State.Error(getString(AppStringIds.screen_recorder_failed))
        }
        finish()
    }

    private fun release() {
        timerOverlay?.removeOverlay()
        timerOverlay = null
        cameraOverlay?.destroy()
        cameraOverlay = null
        virtualDisplay?.release()
        virtualDisplay = null
        projection?.stop()
        projection = null
        recorder?.release()
        recorder = null
        capture?.release()
        capture = null
        try {
            output?.close()
        } catch (e: IOException) {
            // The recorder has finished with the file.
        }
        output = null
    }

    private fun fail(message: String) {
        state.value = State.Error(message)
        finish()
    }

    private fun finish() {
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private fun startInForeground() {
        val manager = getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(AppStringIds.screen_recorder_channel_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val stopIntent = PendingIntent.getService(
            this, 0, Intent(this, ScreenRecordingService::class.java).setAction(ACTION_STOP), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.presence_video_online)
            .setContentTitle(getString(AppStringIds.screen_recorder_recording))
            .setOngoing(true)
            .addAction(0, getString(AppStringIds.screen_recorder_stop), stopIntent)
            .build()
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION else 0
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, type)
    }

    companion object {
        const val ACTION_START = "com.garvabex.easyvideorecorder.screen.START"
        const val ACTION_STOP = "com.garvabex.easyvideorecorder.screen.STOP"
        const val ACTION_PAUSE = "com.garvabex.easyvideorecorder.screen.PAUSE"
        const val ACTION_RESUME = "com.garvabex.easyvideorecorder.screen.RESUME"
        const val EXTRA_RESULT_DATA = "screen_capture_result_data"
        const val EXTRA_RECORD_AUDIO = "screen_capture_record_audio"
        const val EXTRA_RECORD_INTERNAL = "screen_capture_record_internal"
        const val EXTRA_CAMERA_OVERLAY = "screen_capture_camera_overlay"
        const val EXTRA_SHOW_CONTROLS = "screen_capture_show_controls"
        const val EXTRA_MAX_DURATION_MS = "screen_capture_max_duration_ms"
        const val EXTRA_MAX_DIMENSION = "screen_capture_max_dimension"
        const val EXTRA_VIDEO_BITRATE = "screen_capture_video_bitrate"
        private const val CHANNEL_ID = "screen_recorder"
        private const val NOTIFICATION_ID = 4711

        private val state = MutableStateFlow<State>(State.Idle)

        /** 65 s reads 01:05; an hour or more reads 1:00:05. */
        fun formatElapsed(elapsedMs: Long): String {
            val seconds = elapsedMs / 1000
            return if (seconds >= 3600) {
                String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
            } else {
                String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
            }
        }

        fun clearSaved() {
            if (state.value is State.Saved) state.value = State.Idle
        }

        fun clearError() {
            if (state.value is State.Error) state.value = State.Idle
        }
    }
}
