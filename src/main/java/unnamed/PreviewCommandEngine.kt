/*
 * Turns a stream of combined camera, screen, recording and app-focus states into camera and
 * preview commands for a caller-supplied handler. collectCommands drops repeated states, runs
 * decide on each new one and records every decision in a bounded history before handing the
 * command on. decide is an ordered chain of rules where the first match wins and Minimize is the
 * default. The history backs formatHistory and an alternation check that logs a warning, while
 * lastCommand only marks repeats in the optional debug log.
 */
package unnamed

import com.garvabex.secretvideorecorderhd.AppLogger
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * historySize caps how many decisions are kept, and logEnabled switches per-decision debug logging
 * on.
 */
class PreviewCommandEngine(
    private val log: AppLogger.TaggedLogger = AppLogger.forTag("PreviewCmd"),
    private val historySize: Int = 64,
    private val logEnabled: Boolean = false
) {

    /* ───────── Команды ───────── */
    sealed interface Command {
        data object Minimize              : Command
        data object OpenCamera            : Command
        data object CloseCamera           : Command
        data object StartRecording        : Command
        data object StopRecording         : Command
        data object ShowForegroundActive  : Command
        data object ShowForegroundIdle    : Command
        data object ShowBackground        : Command
    }

    data class Decision(val command: Command, val reason: String)

    /* ───────── История ───────── */
    private data class HistoryEvent(
        val timestamp: Long,
        val snapshotBrief: String,   // краткая строка состояния
        val command: Command,
        val reason: String
    ) {
        override fun toString(): String =
            "HistoryEvent(ts=$timestamp, snapshotBrief=$snapshotBrief, command=$command, reason=$reason)"
    }

    /**
     * Holds decisions oldest first and is shared by addHistory, formatHistory and
     * checkOscillation.
     */
    private val history: ArrayDeque<HistoryEvent> = ArrayDeque(historySize)

    private var lastCommand: Command? = null

    /* ───────── Публичный API ───────── */
    fun collectCommands(
        scope: CoroutineScope,
        statusFlow: Flow<CompositeState>,
        onCommand: suspend (Command) -> Unit
    ) {
        // decide and recordDecision run for every distinct state before conflate, so history keeps
        // decisions whose commands a slow onCommand never receives. conflate hands the handler
        // only the latest pending command. The Job returned by launchIn is not kept, so collection
        // stops only when the scope is cancelled.
        statusFlow.distinctUntilChanged()
            .map { rh ->
                val a = decide(rh)
                recordDecision(rh, a)
                a
            }
            .map { it.command }
            .conflate()
            .onEach { onCommand(it) }
            .launchIn(scope)
    }

    /** Сериализованная таблица последних решений для логов/сообщений. */
    fun formatHistory(): String = buildString {
        // Only time of day with milliseconds is printed, in the default time zone.
        val fmt = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        appendLine("PreviewCommandEngine history (last ${history.size}):")
        history.forEach {
            val t = fmt.format(Date(it.timestamp))
            appendLine("$t ${it.command} | ${it.reason} | ${it.snapshotBrief}")
        }
    }

    /* ───────── Core decision logic ───────── */
    fun decide(s: CompositeState): Decision {

        val camOpen  = s.camera == CameraState.Open
        val inSettings = s.detectionMode == DetectionMode.Settings
        val inRecordScreen = s.screen ==
                AppConstants.Recording
        val inAppInfo = s.screen == AppConstants.AppIdentity
        val isRecording = s.recordingStatus is RecordingStatus.Recording
        val isPreRecording = s.recordingStatus is RecordingStatus.PreRecording
        val fgAllowed  = PreviewPolicy.isAllowed(s.preview)
        val bgAllowed  = PreviewPolicy.isInBackground(s.preview)
        val inForeground = s.appState == AppState.Foreground
        val gainedFocus  = s.windowFocus == WindowFocusState.Gained
        val inBackground = s.appState == AppState.Background

        // должна ли камера быть открыта
        val mustKeepOpen = inAppInfo || inSettings ||
                (inRecordScreen && fgAllowed)

        // ——— OPEN CAMERA ———
        if (!camOpen && !isRecording && mustKeepOpen) {
            return Decision(
                Command.OpenCamera,
                "open: closed && !recording && keepOpen (settings || motion || recording+fgAllowed)"
            )
        }

        // ——— CLOSE CAMERA ———
        if (camOpen && !isRecording && !isPreRecording && !mustKeepOpen) {
            return Decision(
                Command.CloseCamera,
                "close: open && !recording && !preRecording && !keepOpen"
            )
        }

        // ——— START RECORDING ———
        if (camOpen && !isRecording && isPreRecording) {
            return Decision(
                Command.StartRecording,
                "start: open && !recording && preRecording"
            )
        }

        // ——— FOREGROUND PREVIEW ———
        if (camOpen && inRecordScreen && fgAllowed && inForeground && gainedFocus) {
            return if (isRecording) Decision(
                Command.ShowForegroundActive,
                "fg-active: allowed && inForeground && gainedFocus && recording"
            ) else Decision(
                Command.ShowForegroundIdle,
                "fg-idle: allowed && inForeground && gainedFocus && !recording"
            )
        }

        // ——— BACKGROUND PREVIEW ———
        if (camOpen && bgAllowed && inBackground && isRecording) {
            return Decision(
                Command.ShowBackground,
                "bg: allowed && inBackground && recording"
            )
        }

        // ——— FALLBACK ———
        return Decision(Command.Minimize, "minimize: fallback/default")
    }

    /* ───────── History management ───────── */
    private fun addHistory(e: HistoryEvent) {
        // The oldest entry is evicted before the append, so the size stays at historySize.
        if (history.size == historySize) history.removeFirst()
        history.addLast(e)
    }

    /* ───────── Оскилляция ───────── */
    private fun checkOscillation() {
        if (history.size < 6) return
        val last6 = history.toList().takeLast(6).map { it.command }
        // чередование двух команд среди шести последних записей
        val (a, b) = Pair(last6[5], last6[4])
        // This matches newest-to-oldest a, b, a, b, a, b with a different from b, for example
        // CloseCamera, OpenCamera, CloseCamera, OpenCamera, CloseCamera, OpenCamera. The warning
        // repeats on each new decision while the alternation continues.
        if (a != b && last6[3] == a && last6[1] == a && last6[2] == b && last6[0] == b) {
            val msg = "Oscillation detected between $a and $b.\n${formatHistory()}"
            log.warn(msg)
        }
    }

    private fun recordDecision(rh: CompositeState, decision: Decision) {
        val brief = describeState(rh)
        if (logEnabled) {
            // This compares against the previous decision, because lastCommand is only updated at
            // the end.
            val same = lastCommand == decision.command
            val ico  = if (same) "＝" else "→"
            log.debug(
                "cmd" to decision.command.toString(),
                "same" to same,
                "reason" to decision.reason
            ) { "$ico ${decision.command} :: $brief" }
        }
        addHistory(
            HistoryEvent(
                timestamp        = System.currentTimeMillis(),
                snapshotBrief    = brief,
                command          = decision.command,
                reason           = decision.reason
            )
        )
        // The check runs after the append, so the newest decision is one of the six compared.
        checkOscillation()
        lastCommand = decision.command
    }

    /* ───────── Helpers ───────── */
    private fun describeState(rh: CompositeState): String =
        "cam=${rh.camera::class.java.simpleName} " +
                "scr=${rh.screen} " +
                "rec=${rh.recordingStatus::class.java.simpleName} " +
                "prev=${rh.preview} " +
                "app=${rh.appState} " +
                "focus=${rh.windowFocus}"
}
