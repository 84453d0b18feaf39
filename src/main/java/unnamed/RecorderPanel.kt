package unnamed

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.garvabex.secretvideorecorderhd.screenrecording.ScreenRecordingService

/**
 * The screen-recorder panel: turns the service state and the settings into a
 * [RecorderPanelContent] and renders it. The options show while nothing records.
 */
@Composable
internal fun RecorderPanel(
    state: ScreenRecordingService.State,
    audioSource: AudioSource2,
    onAudioSourceChange: (AudioSource2) -> Unit,
    supportsInternalAudio: Boolean,
    cameraEnabled: Boolean,
    onCameraChange: (Boolean) -> Unit,
    showControls: Boolean,
    onShowControlsChange: (Boolean) -> Unit,
    quality: VideoQuality,
    onQualityChange: (VideoQuality) -> Unit,
    maxDuration: Int,
    onMaxDurationChange: (Int) -> Unit,
    countdown: Int,
    onCountdownChange: (Int) -> Unit,
    countdownRemaining: Int,
    onPauseResume: () -> Unit,
    onStartStop: () -> Unit,
) {
    val progress = state as? ScreenRecordingService.State.Progress
    val starting = state == ScreenRecordingService.State.Starting
    val title = recorderStatusText(state, countdownRemaining)
    ClearFinishedState(state)
    val idle = progress == null && !starting && countdownRemaining == 0
    val recordColor = colorResource(ColorResources.palette_red)
    val content = RecorderPanelContent(
        controls = idle,
        isRecording = progress != null,
        hasError = state is ScreenRecordingService.State.Error,
        title = title,
        isPaused = progress?.isPaused() == true,
        onPrimaryAction = onPauseResume,
        borderColor = if (progress != null) recordColor else colorResource(ColorResources.palette_light_gray_dark),
        isLocked = starting,
        busyCount = countdownRemaining,
        onSurfaceClick = onStartStop,
        surfaceColor = if (progress != null) recordColor else MaterialTheme.colorScheme.primary,
        audioSource = audioSource,
        allowInternal = supportsInternalAudio,
        audioSelectable = idle,
        onAudioSourceSelected = onAudioSourceChange,
        cameraOn = cameraEnabled,
        onCameraToggle = onCameraChange,
        quality = quality,
        onQualitySelected = onQualityChange,
        limitSeconds = maxDuration,
        onLimitSelected = onMaxDurationChange,
        delaySeconds = countdown,
        onDelaySelected = onCountdownChange,
        floatingOn = showControls,
        onFloatingToggle = onShowControlsChange,
    )
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            with(content) { RenderContent() }
        }
    }
}
