/*
 * Draws a screen-recorder panel inside a BoxWithConstraints. A round record button inside a ring
 * sits near the upper third, with the title, a paused label and a pause/resume button below it.
 * When controls is true, a bottom block of option chips and a privacy notice is added. The class
 * holds only the values passed to its constructor and sends every user action out through its
 * callback lambdas, so the caller must rebuild it with new values before the screen changes.
 * RenderContent is an extension on BoxWithConstraintsScope, so it can only run inside that scope,
 * where maxHeight and align are available.
 */
package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PictureInPictureAlt
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material.icons.rounded.VideocamOff
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Holds one fixed snapshot of recorder state plus the callbacks that receive the user's choices.
 * Toggle callbacks get the requested new value, not the current one.
 */
internal class RecorderPanelContent(
    private val controls: Boolean,
    private val isRecording: Boolean,
    private val hasError: Boolean,
    private val title: String,
    private val isPaused: Boolean,
    private val onPrimaryAction: () -> Unit,
    private val borderColor: Color,
    private val isLocked: Boolean,
    private val busyCount: Int,
    private val onSurfaceClick: () -> Unit,
    private val surfaceColor: Color,
    private val audioSource: AudioSource2,
    private val allowInternal: Boolean,
    private val audioSelectable: Boolean,
    private val onAudioSourceSelected: (AudioSource2) -> Unit,
    private val cameraOn: Boolean,
    private val onCameraToggle: (Boolean) -> Unit,
    private val quality: VideoQuality,
    private val onQualitySelected: (VideoQuality) -> Unit,
    private val limitSeconds: Int,
    private val onLimitSelected: (Int) -> Unit,
    private val delaySeconds: Int,
    private val onDelaySelected: (Int) -> Unit,
    private val floatingOn: Boolean,
    private val onFloatingToggle: (Boolean) -> Unit
) {
    /**
     * Places two columns in the same parent box, one aligned to its top centre and one to its
     * bottom centre. Nothing in this method keeps them apart vertically.
     */
    @Composable
    fun BoxWithConstraintsScope.RenderContent() {
        // Places the centre of the record ring at about 36% of the available height.
        val centerY = maxHeight * 0.358f
        // Ring diameter, used both to draw the ring and to turn the target centre into a top
        // padding.
        val buttonSize = 184.dp
        // Moves the ring's top edge up by its radius so that its centre lands on centerY. With
        // maxHeight 800dp, centerY is 286.4dp and the padding is 286.4 − 92 = 194.4dp. Below about
        // 257dp of height the padding clamps to zero and the ring sits at the very top.
        val contentTopPadding = (centerY - buttonSize / 2).coerceAtLeast(0.dp)

        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = contentTopPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Stacks the 96dp button centred inside the 184dp ring, which leaves a 44dp gap on
            // every side.
            Box(contentAlignment = Alignment.Center) {
                Box(
                    modifier = Modifier
                        .size(buttonSize)
                        .border(6.dp, borderColor, CircleShape)
                )

                // Clicks are accepted only when the panel is not locked and busyCount is exactly
                // zero, so any nonzero count, even a negative one, disables the button.
                Surface(
                    onClick = onSurfaceClick,
                    modifier = Modifier.size(96.dp),
                    enabled = !isLocked && busyCount == 0,
                    shape = CircleShape,
                    color = surfaceColor,
                    tonalElevation = 0.dp,
                    shadowElevation = 6.dp
                ) {
                    // Builds a composable lambda from busyCount and isRecording, then calls it
                    // straight away as the button's content.
                    RecordingToggleIconLambda(busyCount, isRecording)()
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Recording switches the title to a bold headline style. The error colour depends only
            // on hasError, so it can appear whether or not recording is on.
            Text(
                text = title,
                style = if (isRecording) {
                    MaterialTheme.typography.headlineMedium
                } else {
                    MaterialTheme.typography.bodyLarge
                },
                fontWeight = if (isRecording) FontWeight.Bold else FontWeight.Normal,
                color = if (hasError) {
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }
            )

            // Depends only on isPaused, so the label also shows when isRecording is false.
            if (isPaused) {
                Text(
                    text = stringResource(AppStringIds.screen_recorder_paused),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.error
                )
            }

            // The pause/resume button exists only while recording. It has no enabled condition, so
            // isLocked and busyCount do not block it.
            if (isRecording) {
                Spacer(modifier = Modifier.height(16.dp))

                OutlinedButton(
                    onClick = onPrimaryAction,
                ) {
                    // Same pattern as the record icon: the label lambda is built from isPaused and
                    // invoked in place.
                    PauseResumeLabelLambda(isPaused)()
                }
            }
        }

        // The whole bottom block, including the privacy notice, is composed only when controls is
        // true.
        if (controls) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // This chip's enabled state comes from audioSelectable, while the other chips
                    // use controls. allowInternal is passed through to the chip unchanged.
                    AudioSourceOption(
                        mode = audioSource,
                        allowInternal = allowInternal,
                        enabled = audioSelectable,
                        onSelect = onAudioSourceSelected
                    )

                    // Each tap sends the opposite of cameraOn. If the caller does not rebuild the
                    // panel with the new value, repeated taps keep sending the same value.
                    OptionChip(
                        icon = if (cameraOn) Icons.Rounded.Videocam else Icons.Rounded.VideocamOff,
                        label = stringResource(AppStringIds.screen_recorder_label_camera),
                        value = if (cameraOn) {
                            stringResource(AppStringIds.screen_recorder_value_on)
                        } else {
                            stringResource(AppStringIds.screen_recorder_value_off)
                        },
                        enabled = controls,
                        onClick = { onCameraToggle(!cameraOn) }
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The current quality and the selection callback are passed straight through.
                    // Any picker or choice list lives inside QualityOption.
                    QualityOption(
                        quality = quality,
                        enabled = controls,
                        onSelect = onQualitySelected
                    )

                    // limitSeconds goes to the chip as a plain Int of seconds, and the chosen
                    // value comes back through onLimitSelected.
                    LimitOption(
                        limit = limitSeconds,
                        enabled = controls,
                        onSelect = onLimitSelected
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // delaySeconds is handled the same way as the limit, through onDelaySelected.
                    DelayOption(
                        delay = delaySeconds,
                        enabled = controls,
                        onSelect = onDelaySelected
                    )

                    // Uses the same negate-and-report toggle as the camera chip, driven by
                    // floatingOn.
                    OptionChip(
                        icon = Icons.Rounded.PictureInPictureAlt,
                        label = stringResource(AppStringIds.screen_recorder_label_floating),
                        value = if (floatingOn) {
                            stringResource(AppStringIds.screen_recorder_value_on)
                        } else {
                            stringResource(AppStringIds.screen_recorder_value_off)
                        },
                        enabled = controls,
                        onClick = { onFloatingToggle(!floatingOn) }
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Fills the column width and centres its text, so long translations wrap
                // symmetrically beneath the chips.
                Text(
                    text = stringResource(AppStringIds.screen_recorder_privacy_notice),
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
