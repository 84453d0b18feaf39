/*
 * Draws the screen recorder's settings and start/stop screen with Compose and Material 3, and
 * turns enum and integer settings into localized labels. ScreenRecorderScreen holds no setting
 * values itself: the caller passes each value and a change callback, and the screen works out from
 * the service state and countdown whether editing is allowed. It passes that flag to four option
 * chips, each of which opens its own drop-down and reports a pick through its callback. The status
 * text and the timed clearing of Saved and Error states both follow the same service state.
 * RecorderTheme builds a Material colour scheme from app colour resources and picks dark or light
 * by background brightness.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.FiberManualRecord
import androidx.compose.material.icons.rounded.GraphicEq
import androidx.compose.material.icons.rounded.HourglassEmpty
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.MicOff
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.screenrecording.ScreenRecordingService
import kotlinx.coroutines.delay

/**
 * Chip plus drop-down for the audio source. When allowInternal is false, the menu leaves out every
 * AudioSource2 entry whose usesInternalAudio() is true. The chip still shows the current mode even
 * if that mode was filtered out of the menu. The icon is MicOff for NONE, GraphicEq for
 * internal-audio modes and Mic otherwise.
 */
@Composable
internal fun AudioSourceOption(
    mode: AudioSource2,
    allowInternal: Boolean,
    enabled: Boolean,
    onSelect: (AudioSource2) -> Unit,
) {
    // The open flag belongs to this call site, so each chip's menu opens and closes on its own.
    // remember keeps it across recompositions, but it resets if the chip leaves the composition.
    var showMenu by remember { mutableStateOf(false) }
    val options = AudioSource2.entries.filter { !it.usesInternalAudio() || allowInternal }
    Box(contentAlignment = Alignment.TopStart) {
        // NONE is tested first, so it gets MicOff whatever usesInternalAudio() returns for it.
        val icon = when {
            mode == AudioSource2.NONE -> Icons.Rounded.MicOff
            mode.usesInternalAudio() -> Icons.Rounded.GraphicEq
            else -> Icons.Rounded.Mic
        }
        val title = stringResource(R.string.screen_recorder_label_audio_source)
        val value = audioSourceShortLabel(mode)
        // Arguments follow OptionChip's order (icon, label, value, enabled, onClick,
        // trailingIcon). Tapping the chip only opens the menu; the choice is made in the menu.
        OptionChip(icon, title, value, enabled, { showMenu = true }, dropDownIcon)
        DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
            // Picking an item closes the menu and then calls onSelect. Nothing here stores the
            // choice, so the chip changes only when the caller passes a new mode back in.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(audioSourceLabel(option)) },
                    onClick = {
                        showMenu = false
                        onSelect(option)
                    },
                )
            }
        }
    }
}

/**
 * Same chip-and-menu pattern for the start delay in seconds, with a fixed list of choices. A delay
 * outside that list still shows on the chip through delayLabel, but it cannot be picked from the
 * menu.
 */
@Composable
internal fun DelayOption(
    delay: Int,
    enabled: Boolean,
    onSelect: (Int) -> Unit,
) {
    var showMenu by remember { mutableStateOf(false) }
    // 0 means no countdown and delayLabel shows it as off; the other values show as short seconds
    // labels.
    val options = listOf(0, 3, 5, 10)
    Box(contentAlignment = Alignment.TopStart) {
        OptionChip(
            icon = Icons.Rounded.Timer,
            label = stringResource(R.string.screen_recorder_label_delay),
            value = delayLabel(delay),
            enabled = enabled,
            onClick = { showMenu = true },
            trailingIcon = dropDownIcon,
        )
        DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(delayLabel(option)) },
                    onClick = {
                        showMenu = false
                        onSelect(option)
                    },
                )
            }
        }
    }
}

/**
 * Chip for the maximum recording length in minutes. Its choices come from
 * RecorderSettingsFragment.getDurationOptions() instead of a local list, and limitLabel shows 0 as
 * off.
 */
@Composable
internal fun LimitOption(
    limit: Int,
    enabled: Boolean,
    onSelect: (Int) -> Unit,
) {
    var showMenu by remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        OptionChip(
            icon = Icons.Rounded.HourglassEmpty,
            label = stringResource(R.string.screen_recorder_label_limit),
            value = limitLabel(limit),
            enabled = enabled,
            onClick = { showMenu = true },
            trailingIcon = dropDownIcon,
        )
        DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
            RecorderSettingsFragment.getDurationOptions().forEach { option ->
                DropdownMenuItem(
                    text = { Text(limitLabel(option)) },
                    onClick = {
                        showMenu = false
                        onSelect(option)
                    },
                )
            }
        }
    }
}

/**
 * Offers every VideoQuality entry in declaration order. qualityLabel's when expression must cover
 * each entry, so adding a quality needs a new label branch there.
 */
@Composable
internal fun QualityOption(
    quality: VideoQuality,
    enabled: Boolean,
    onSelect: (VideoQuality) -> Unit,
) {
    var showMenu by remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        OptionChip(
            icon = Icons.Rounded.Tune,
            label = stringResource(R.string.screen_recorder_quality),
            value = qualityLabel(quality),
            enabled = enabled,
            onClick = { showMenu = true },
            trailingIcon = dropDownIcon,
        )
        DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
            VideoQuality.entries.forEach { option ->
                DropdownMenuItem(
                    text = { Text(qualityLabel(option)) },
                    onClick = {
                        showMenu = false
                        onSelect(option)
                    },
                )
            }
        }
    }
}

/**
 * The whole recorder screen. It decides only what may be edited and which action the single button
 * fires. Example: while state is Starting, or countdown is 3, canEdit is false, so all chips and
 * switches are disabled and the button shows Stop and calls onStopClick.
 */
@Composable
internal fun ScreenRecorderScreen(
    state: ScreenRecordingService.State,
    audioSource: AudioSource2,
    onAudioSourceChange: (AudioSource2) -> Unit,
    internalAudioSupported: Boolean,
    firstToggle: Boolean,
    onFirstToggleChange: (Boolean) -> Unit,
    secondToggle: Boolean,
    onSecondToggleChange: (Boolean) -> Unit,
    quality: VideoQuality,
    onQualityChange: (VideoQuality) -> Unit,
    maxDurationMinutes: Int,
    onMaxDurationChange: (Int) -> Unit,
    delaySeconds: Int,
    onDelayChange: (Int) -> Unit,
    countdown: Int,
    onStartClick: () -> Unit,
    onStopClick: () -> Unit,
) {
    // Only Recording carries pause and elapsed-time data. The safe cast gives null for every other
    // state, which makes isRecording and isPaused false.
    val recording = state as? ScreenRecordingService.State.Recording
    val isRecording = recording != null
    val isPaused = recording != null && recording.isPaused
    val isStarting = state == ScreenRecordingService.State.Starting
    val isError = state is ScreenRecordingService.State.Error
    val statusText = recorderStatusText(state, countdown)
    // This is called on every recomposition, but its effect restarts only when the state value
    // changes. So each Saved or Error value gets one timed clear.
    ClearFinishedState(state)
    // Settings are locked while the service is starting, while it records (paused included) and
    // while the countdown runs. Saved, Error and any other state allow editing.
    val canEdit = !isStarting && !isRecording && countdown == 0
    val recordColor = colorResource(R.color.palette_red)
    val idleColor = colorResource(R.color.palette_light_gray_dark)
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            ) {
                Text(
                    text = statusText,
                    color = when {
                        isError -> MaterialTheme.colorScheme.error
                        isPaused -> idleColor
                        isRecording -> recordColor
                        else -> MaterialTheme.colorScheme.onBackground
                    },
                )
                AudioSourceOption(audioSource, internalAudioSupported, canEdit, onAudioSourceChange)
                QualityOption(quality, canEdit, onQualityChange)
                LimitOption(maxDurationMinutes, canEdit, onMaxDurationChange)
                DelayOption(delaySeconds, canEdit, onDelayChange)
                // The two switches have no labels here; their meaning comes entirely from the
                // caller's firstToggle and secondToggle values.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Switch(checked = firstToggle, onCheckedChange = onFirstToggleChange, enabled = canEdit)
                    Switch(checked = secondToggle, onCheckedChange = onSecondToggleChange, enabled = canEdit)
                }
                // busy covers exactly the three conditions that make canEdit false, so the button
                // shows Stop exactly when editing is locked. Pressing it during a countdown also
                // goes to onStopClick.
                val busy = isRecording || isStarting || countdown > 0
                Button(onClick = if (busy) onStopClick else onStartClick) {
                    Icon(
                        imageVector = if (busy) Icons.Rounded.Stop else Icons.Rounded.FiberManualRecord,
                        contentDescription = null,
                    )
                }
            }
        }
    }
}

/**
 * The recorder's status line. Order matters here. A running countdown outranks every service
 * state, and Starting already shows the recording text before the first elapsed time arrives.
 */
@Composable
internal fun recorderStatusText(state: ScreenRecordingService.State, countdown: Int): String = when {
    // The countdown fills the string's placeholder; for example, a countdown of 3 is passed as the
    // argument 3.
    countdown > 0 -> stringResource(R.string.screen_recorder_starting_in, countdown)
    // Shows elapsedMs as formatted by the service, so the text changes each time a Recording state
    // with a new elapsed time arrives.
    state is ScreenRecordingService.State.Recording -> ScreenRecordingService.formatElapsed(state.elapsedMs)
    state == ScreenRecordingService.State.Starting -> stringResource(R.string.screen_recorder_recording)
    state is ScreenRecordingService.State.Saved -> stringResource(R.string.screen_recorder_saved)
    // The error text comes straight from the state's message, not from string resources.
    state is ScreenRecordingService.State.Error -> state.message
    else -> stringResource(R.string.screen_recorder_ready)
}

/** Saved and error states clear themselves after a short delay. */
@Composable
internal fun ClearFinishedState(state: ScreenRecordingService.State) {
    // Keyed on state: a new state cancels any pending delay. If Saved is replaced by another state
    // within 2.5 seconds, clearSaved is never called for it.
    LaunchedEffect(state) {
        when (state) {
            is ScreenRecordingService.State.Saved -> {
                delay(2500L)
                ScreenRecordingService.clearSaved()
            }
            is ScreenRecordingService.State.Error -> {
                // Errors stay six seconds, longer than the 2.5 seconds given to Saved.
                delay(6000L)
                ScreenRecordingService.clearError()
            }
            else -> Unit
        }
    }
}

/** The 18 dp drop-down arrow after an option chip's value. */
private val dropDownIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.ArrowDropDown, contentDescription = null, modifier = Modifier.size(18.dp))
}

/**
 * Wraps content in MaterialTheme with the scheme from buildColorScheme. The chips' surface and
 * outline colours and the status text colours read from it are then app colours, not library
 * defaults.
 */
@Composable
internal fun RecorderTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = buildColorScheme(), content = content)
}

/**
 * Shared chip for all four options. The label and value are joined with a middle dot; for example,
 * label "Delay" and value "Off" give "Delay · Off". Colours are read from the current
 * MaterialTheme, so outside RecorderTheme the chip falls back to the library's default scheme. The
 * trailing icon is optional and left out when null.
 */
@Composable
internal fun OptionChip(
    icon: ImageVector,
    label: String,
    value: String,
    enabled: Boolean,
    onClick: () -> Unit,
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    AssistChip(
        onClick = onClick,
        label = { Text(text = "$label · $value") },
        enabled = enabled,
        leadingIcon = {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
        },
        trailingIcon = trailingIcon,
        colors = AssistChipDefaults.assistChipColors(
            containerColor = MaterialTheme.colorScheme.surface,
            labelColor = MaterialTheme.colorScheme.onSurface,
            leadingIconContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
            trailingIconContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        ),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    )
}

/**
 * Full audio-source name, used for menu items. The when covers every AudioSource2 entry, so a new
 * entry needs a branch here and in audioSourceShortLabel.
 */
@Composable
private fun audioSourceLabel(mode: AudioSource2): String = when (mode) {
    AudioSource2.NONE -> stringResource(R.string.screen_recorder_audio_none)
    AudioSource2.MIC -> stringResource(R.string.screen_recorder_audio_mic)
    AudioSource2.INTERNAL -> stringResource(R.string.screen_recorder_audio_internal)
    AudioSource2.INTERNAL_MIC -> stringResource(R.string.screen_recorder_audio_internal_mic)
}

/**
 * Shorter form of the same four names, shown as the chip's value.
 */
@Composable
private fun audioSourceShortLabel(mode: AudioSource2): String = when (mode) {
    AudioSource2.NONE -> stringResource(R.string.screen_recorder_audio_none_short)
    AudioSource2.MIC -> stringResource(R.string.screen_recorder_audio_mic_short)
    AudioSource2.INTERNAL -> stringResource(R.string.screen_recorder_audio_internal_short)
    AudioSource2.INTERNAL_MIC -> stringResource(R.string.screen_recorder_audio_internal_mic_short)
}

/**
 * 0 maps to the off label. Any other number, negatives included, is passed as the format argument;
 * for example, 5 fills the seconds string with 5.
 */
@Composable
private fun delayLabel(seconds: Int): String {
    return if (seconds == 0) {
        stringResource(R.string.screen_recorder_countdown_off)
    } else {
        stringResource(R.string.screen_recorder_countdown_seconds_short, seconds)
    }
}

/**
 * 0 means no limit and gets the off label. Other values fill the minutes string; for example, 15
 * is passed as the argument 15.
 */
@Composable
private fun limitLabel(minutes: Int): String {
    return if (minutes == 0) {
        stringResource(R.string.screen_recorder_max_duration_off_short)
    } else {
        stringResource(R.string.screen_recorder_minutes, minutes)
    }
}

/**
 * A single short form serves both the chip and the menu items, unlike audio source, which has
 * separate full and short forms.
 */
@Composable
private fun qualityLabel(quality: VideoQuality): String = when (quality) {
    VideoQuality.SD -> stringResource(R.string.screen_recorder_quality_480_short)
    VideoQuality.HD -> stringResource(R.string.screen_recorder_quality_720_short)
    VideoQuality.FULL_HD -> stringResource(R.string.screen_recorder_quality_1080_short)
}

/**
 * These internal wrappers give the rest of the module the private label helpers unchanged.
 */
@Composable
internal fun getAudioSourceLabel(mode: AudioSource2): String = audioSourceLabel(mode)

@Composable
internal fun getDelayLabel(seconds: Int): String = delayLabel(seconds)

@Composable
internal fun getLimitLabel(minutes: Int): String = limitLabel(minutes)

@Composable
internal fun getQualityLabel(quality: VideoQuality): String = qualityLabel(quality)

/**
 * Every colour role is read from colour resources, so the scheme follows whatever resource
 * qualifiers, such as night mode, select. Only the choice between the dark and light builders is
 * computed here.
 */
@Composable
private fun buildColorScheme(): ColorScheme {
    val colorBackground = colorResource(R.color.colorBackground)
    // Each channel runs from 0 to 1, so a channel sum below 1.5 (an average under one half) counts
    // as dark. Example: a background of 0.1, 0.1, 0.12 sums to 0.32 and picks the dark scheme,
    // while pure white sums to 3. Alpha is ignored.
    val isDark = (colorBackground.red + colorBackground.green + colorBackground.blue) < 1.5f
    val primary = colorResource(R.color.colorPrimary)
    val onPrimary = colorResource(R.color.colorOnPrimary)
    val primaryContainer = colorResource(R.color.colorPrimaryContainer)
    val onPrimaryContainer = colorResource(R.color.colorOnPrimaryContainer)
    val secondary = colorResource(R.color.colorSecondary)
    val onSecondary = colorResource(R.color.colorOnSecondary)
    val secondaryContainer = colorResource(R.color.colorSecondaryContainer)
    val onSecondaryContainer = colorResource(R.color.colorOnSecondaryContainer)
    val error = colorResource(R.color.colorError)
    val onError = colorResource(R.color.colorOnError)
    val background = colorBackground
    val onBackground = colorResource(R.color.colorOnBackground)
    val surface = colorResource(R.color.colorSurface)
    val onSurface = colorResource(R.color.colorOnSurface)
    val surfaceVariant = colorResource(R.color.colorSurfaceVariant)
    val onSurfaceVariant = colorResource(R.color.colorOnSurfaceVariant)
    val outline = colorResource(R.color.colorOutline)
    val outlineVariant = colorResource(R.color.colorOutlineVariant)
    // Both branches pass the same roles; they differ only in the library defaults for roles not
    // set here, such as tertiary and inverse colours.
    return if (isDark) {
        darkColorScheme(
            primary = primary,
            onPrimary = onPrimary,
            primaryContainer = primaryContainer,
            onPrimaryContainer = onPrimaryContainer,
            secondary = secondary,
            onSecondary = onSecondary,
            secondaryContainer = secondaryContainer,
            onSecondaryContainer = onSecondaryContainer,
            background = background,
            onBackground = onBackground,
            surface = surface,
            onSurface = onSurface,
            surfaceVariant = surfaceVariant,
            onSurfaceVariant = onSurfaceVariant,
            error = error,
            onError = onError,
            outline = outline,
            outlineVariant = outlineVariant,
        )
    } else {
        lightColorScheme(
            primary = primary,
            onPrimary = onPrimary,
            primaryContainer = primaryContainer,
            onPrimaryContainer = onPrimaryContainer,
            secondary = secondary,
            onSecondary = onSecondary,
            secondaryContainer = secondaryContainer,
            onSecondaryContainer = onSecondaryContainer,
            background = background,
            onBackground = onBackground,
            surface = surface,
            onSurface = onSurface,
            surfaceVariant = surfaceVariant,
            onSurfaceVariant = onSurfaceVariant,
            error = error,
            onError = onError,
            outline = outline,
            outlineVariant = outlineVariant,
        )
    }
}
