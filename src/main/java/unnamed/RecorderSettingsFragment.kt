/*
 * Keeps the screen-recorder settings in Compose-observable state, stores them in a private
 * SharedPreferences file, and runs a chain of permission checks before it starts
 * ScreenRecordingService. Pressing start checks the camera permission, then the overlay
 * permission, then the microphone permission, and then asks for screen-capture consent. Each
 * launcher callback calls the next check, so the steps run in that order even when one is denied.
 * Once the user consents, a coroutine counts down and then sends the current settings to the
 * service as intent extras. Stop, pause and resume are sent as service actions chosen from the
 * service's published recording state.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.activities.BaseSplitActivity
import com.garvabex.secretvideorecorderhd.screenrecording.ScreenRecordingService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RecorderSettingsFragment : Fragment() {

    /**
     * Each setting sits in a MutableState so that setting the plain property makes RecorderPanel
     * recompose. The delegating property lets the rest of the class read and write it like an
     * ordinary field.
     */
    private val audioSourceState = mutableStateOf(AudioSource2.NONE)
    private var audioSource: AudioSource2
        get() = audioSourceState.value
        set(value) { audioSourceState.value = value }

    private val cameraEnabledState = mutableStateOf(false)
    private var cameraEnabled: Boolean
        get() = cameraEnabledState.value
        set(value) { cameraEnabledState.value = value }

    private val showControlsState = mutableStateOf(true)
    private var showControls: Boolean
        get() = showControlsState.value
        set(value) { showControlsState.value = value }

    private val qualityState = mutableStateOf(VideoQuality.HD)
    private var quality: VideoQuality
        get() = qualityState.value
        set(value) { qualityState.value = value }

    /**
     * Holds minutes. startRecording turns it into milliseconds, and loadPreferences resets any
     * value outside DURATION_OPTIONS to 0.
     */
    private val maxDurationState = mutableIntStateOf(0)
    private var maxDuration: Int
        get() = maxDurationState.intValue
        set(value) { maxDurationState.intValue = value }

    /**
     * Holds seconds to wait before recording starts. On load it falls back to 3 when the stored
     * value is missing, unparsable or not in COUNTDOWN_OPTIONS.
     */
    private val countdownState = mutableIntStateOf(3)
    private var countdown: Int
        get() = countdownState.intValue
        set(value) { countdownState.intValue = value }

    /**
     * Set just before the microphone request so that its callback knows a start is in progress and
     * should go on to screen capture. It is not Compose state because the UI never reads it.
     */
    private var awaitingAudioPermission = false

    /**
     * Shown by the panel while the countdown runs, and set back to 0 once it ends.
     */
    private val countdownRemainingState = mutableIntStateOf(0)
    private var countdownRemaining: Int
        get() = countdownRemainingState.intValue
        set(value) { countdownRemainingState.intValue = value }

    private val screenCaptureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        // Both checks are needed because the returned Intent is what the service receives as the
        // capture result data.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            startRecording(data)
        } else {
            showToast(R.string.screen_recorder_permission_denied)
        }
    }

    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { success ->
        if (!success) {
            // A denied camera permission turns the overlay off and saves that choice. The start
            // then goes on without the camera.
            cameraEnabled = false
            savePreferences()
            showToast(R.string.screen_recorder_camera_permission_denied)
        }
        // Runs whether or not the permission was granted, so one denial does not cancel the start.
        checkOverlayPermission()
    }

    private val overlayPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The settings screen gives no useful result code, so the grant is read again from
        // canDrawOverlays.
        if (!Settings.canDrawOverlays(requireContext())) {
            // The camera overlay cannot run without this permission, so it is switched off and
            // saved. When only floating controls wanted it, showControls stays on and the user
            // just gets a message.
            if (cameraEnabled) {
                cameraEnabled = false
                savePreferences()
                showToast(R.string.screen_recorder_overlay_permission_denied)
            } else {
                showToast(R.string.screen_recorder_floating_permission_denied)
            }
        }
        // The flow continues to the audio check either way.
        checkAudioPermission()
    }

    private val audioPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { success ->
        if (success && awaitingAudioPermission) {
            awaitingAudioPermission = false
            requestScreenCapture()
        } else {
            // The flag is read before it is cleared, because clearing it first would stop the flow
            // from resuming. On denial the source drops to NONE, so the recording goes on without
            // sound.
            val continueStart = awaitingAudioPermission
            awaitingAudioPermission = false
            audioSource = AudioSource2.NONE
            savePreferences()
            showToast(R.string.screen_recorder_mic_permission_denied)
            if (continueStart) {
                requestScreenCapture()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading here fills the state before the first composition. onResume loads again to pick
        // up values written while the fragment was paused.
        loadPreferences()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition together with the fragment's view, not with the fragment
            // itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RecorderTheme {
                    // Collects the service's state flow. It drives the panel and also decides
                    // whether the start/stop button starts or stops.
                    val state by ScreenRecordingService.ServiceControl.recordingState()
                        .collectAsState()
                    RecorderPanel(
                        state = state,
                        audioSource = audioSource,
                        onAudioSourceChange = {
                            audioSource = it
                            savePreferences()
                        },
                        supportsInternalAudio = supportsInternalAudio(),
                        cameraEnabled = cameraEnabled,
                        onCameraChange = {
                            cameraEnabled = it
                            savePreferences()
                        },
                        showControls = showControls,
                        onShowControlsChange = {
                            showControls = it
                            savePreferences()
                        },
                        quality = quality,
                        onQualityChange = {
                            quality = it
                            savePreferences()
                        },
                        maxDuration = maxDuration,
                        onMaxDurationChange = {
                            maxDuration = it
                            savePreferences()
                        },
                        countdown = countdown,
                        onCountdownChange = {
                            countdown = it
                            savePreferences()
                        },
                        countdownRemaining = countdownRemaining,
                        onPauseResume = { togglePauseResume() },
                        onStartStop = {
                            if (state is ScreenRecordingService.State.Progress) {
                                // A recording in progress makes the same button send STOP. Any
                                // other state starts the permission chain.
                                stopRecording()
                            } else {
                                checkCameraThenStart()
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadPreferences()
    }

    fun onTabSelected() {
    }

    private fun checkCameraThenStart() {
        // Refuses to start while the activity's own service reports that a recording is running.
        // If the activity is not a BaseSplitActivity, the check is skipped.
        if ((activity as? BaseSplitActivity)?.service?.isRecordingRunning == true) {
            showToast(R.string.screen_recorder_camera_recording_active)
            return
        }
        if (cameraEnabled && !hasPermission(Manifest.permission.CAMERA)) {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            return
        }
        checkOverlayPermission()
    }

    private fun checkOverlayPermission() {
        // Overlay permission is needed only when the camera overlay or the floating controls are
        // on. The package URI opens this app's own entry in settings.
        if ((cameraEnabled || showControls) && !Settings.canDrawOverlays(requireContext())) {
            overlayPermissionLauncher.launch(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    "package:${requireContext().packageName}".toUri()
                )
            )
            return
        }
        checkAudioPermission()
    }

    private fun checkAudioPermission() {
        // Both microphone and internal-audio capture need RECORD_AUDIO.
        if ((audioSource.recordsAudio() || audioSource.recordsInternalAudio()) &&
                !hasPermission(Manifest.permission.RECORD_AUDIO)) {
            awaitingAudioPermission = true
            audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            return
        }
        requestScreenCapture()
    }

    private fun requestScreenCapture() {
        // The returned intent opens the system consent dialog, and its result reaches
        // screenCaptureLauncher.
        val manager = requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        screenCaptureLauncher.launch(manager.createScreenCaptureIntent())
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun supportsInternalAudio(): Boolean {
        // Internal audio capture needs Android 10 (API 29) or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    private fun loadPreferences() {
        val context = requireContext()
        val preferences = context.getSharedPreferences(
            PREFERENCES_NAME, Context.MODE_PRIVATE)
        // Any stored name that matches no entry, for example one that was renamed, falls back to
        // HD.
        quality = VideoQuality.entries.find {
            it.name == preferences.getString(PREF_QUALITY, VideoQuality.HD.name)
        } ?: VideoQuality.HD
        // Older versions stored the countdown as an int; it is rewritten as a string.
        countdown = when (val stored = preferences.all[PREF_COUNTDOWN]) {
            is Int -> {
                // The Int is rewritten as a String so that later loads take the String branch, and
                // the value read now is still used. Example: a stored Int 5 writes "5" and yields
                // 5. A stored "7" parses to 7, which is not in the options, so it becomes 3.
                preferences.edit().putString(PREF_COUNTDOWN, stored.toString()).apply()
                stored
            }
            is String -> stored.toIntOrNull() ?: 3
            else -> 3
        }.let { value ->
            if (value in COUNTDOWN_OPTIONS) value else 3
        }
        // A non-numeric value becomes 0, and so does a number not in the list. For example, "20"
        // becomes 0.
        maxDuration = (preferences.getString(PREF_MAX_DURATION, "0")?.toIntOrNull() ?: 0).let { value ->
            if (value in DURATION_OPTIONS) value else 0
        }
        showControls = preferences.getBoolean(PREF_SHOW_CONTROLS, true)
        cameraEnabled = preferences.getBoolean(PREF_CAMERA_ENABLED, false)
        audioSource = preferences.readAudioSource()
    }

    private fun savePreferences() {
        // Writes all six settings at once whenever any one changes. apply() commits in the
        // background.
        requireContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
            .putString(PREF_QUALITY, quality.name)
            .putString(PREF_COUNTDOWN, countdown.toString())
            .putString(PREF_MAX_DURATION, maxDuration.toString())
            .putString(PREF_AUDIO_SOURCE, audioSource.name)
            .putBoolean(PREF_SHOW_CONTROLS, showControls)
            .putBoolean(PREF_CAMERA_ENABLED, cameraEnabled)
            .apply()
    }

    private fun SharedPreferences.readAudioSource(): AudioSource2 {
        // A saved name takes this path, and the legacy key is then ignored.
        val saved = getString(PREF_AUDIO_SOURCE, null)
        if (saved != null) {
            val parsed = AudioSource2.entries
                .find { it.name == saved } ?: AudioSource2.NONE
            // A saved internal-audio source on an older device is read as MIC, but the stored
            // value is not rewritten.
            return if (parsed.recordsInternalAudio() && !supportsInternalAudio()) {
                AudioSource2.MIC
            } else {
                parsed
            }
        }

        // Migrates the legacy boolean audio setting.
        val legacy = all[KEY_RECORD_AUDIO] as? Boolean ?: false
        // Only a stored Boolean true becomes MIC. A missing key or one of another type becomes
        // NONE.
        val migrated = if (legacy) AudioSource2.MIC else AudioSource2.NONE
        // Writing the migrated value and removing the old key makes this branch run only once.
        edit()
            .putString(PREF_AUDIO_SOURCE, migrated.name)
            .remove(KEY_RECORD_AUDIO)
            .apply()
        return migrated
    }

    private fun startRecording(data: Intent) {
        lifecycleScope.launch {
            // With a countdown of 3 this shows 3, 2 and 1, one second apart. With 0 the loop is
            // skipped and recording starts at once.
            for (remaining in countdown downTo 1) {
                countdownRemaining = remaining
                delay(1000)
            }
            countdownRemaining = 0
            // The fragment may have been detached during the delays, and requireContext() would
            // then throw.
            if (!isAdded) {
                return@launch
            }
            val intent = Intent(requireContext(), ScreenRecordingService::class.java)
                .setAction("com.garvabex.easyvideorecorder.screen.START")
                .putExtra("screen_capture_result_data", data)
                .putExtra("screen_capture_record_audio", audioSource.recordsAudio())
                .putExtra("screen_capture_record_internal", audioSource.recordsInternalAudio())
                .putExtra("screen_capture_camera_overlay", cameraEnabled)
                .putExtra("screen_capture_show_controls", showControls)
                .putExtra("screen_capture_max_duration_ms", maxDuration * 60_000L)
                .putExtra("screen_capture_max_dimension", quality.maxDimension())
                .putExtra("screen_capture_video_bitrate", quality.videoBitrate())
            // Settings are read after the countdown, so changes made during it still apply. The
            // max duration goes out in milliseconds: 5 minutes × 60 000 = 300 000 ms.
            ContextCompat.startForegroundService(requireContext(), intent)
            // Sends the activity's task to the background once the service has been started.
            activity?.moveTaskToBack(true)
        }
    }

    private fun stopRecording() {
        val context = requireContext()
        val intent = Intent(requireContext(), ScreenRecordingService::class.java)
            .setAction("com.garvabex.easyvideorecorder.screen.STOP")
        // STOP goes through the same service entry point as START.
        ContextCompat.startForegroundService(context, intent)
    }

    private fun showToast(messageId: Int) {
        Toast.makeText(requireContext(), messageId, Toast.LENGTH_LONG).show()
    }

    private fun togglePauseResume() {
        val state = ScreenRecordingService.ServiceControl.recordingState().value
        // Does nothing unless a recording is in progress. The action is chosen from the state's
        // paused flag.
        if (state is ScreenRecordingService.State.Progress) {
            val action = if (state.isPaused()) {
                "com.garvabex.easyvideorecorder.screen.RESUME"
            } else {
                "com.garvabex.easyvideorecorder.screen.PAUSE"
            }
            ContextCompat.startForegroundService(
                requireContext(),
                Intent(requireContext(), ScreenRecordingService::class.java).setAction(action)
            )
        }
    }

    companion object {
        private const val PREFERENCES_NAME = "screen_recorder_preferences"
        private const val PREF_QUALITY = "quality"
        private const val PREF_COUNTDOWN = "countdown"
        private const val PREF_MAX_DURATION = "max_duration"
        private const val PREF_AUDIO_SOURCE = "audio_source"
        /**
         * The stored key names differ from the property names. Renaming them would lose existing
         * saved values.
         */
        private const val PREF_SHOW_CONTROLS = "floating_controls"
        private const val PREF_CAMERA_ENABLED = "camera_overlay"
        /**
         * Only readAudioSource reads this legacy key, and it removes the key after migrating it.
         */
        private const val KEY_RECORD_AUDIO = "record_audio"
        /**
         * Stored values outside these lists are reset on load: countdown to 3 and duration to 0.
         */
        private val COUNTDOWN_OPTIONS = listOf(0, 3, 5, 10)
        private val DURATION_OPTIONS = listOf(0, 1, 5, 10, 15, 30, 60)

        /**
         * Exposes the same duration list that loadPreferences uses to validate stored values.
         */
        fun getDurationOptions() = DURATION_OPTIONS

        fun createFragment() = RecorderSettingsFragment()
    }
}
