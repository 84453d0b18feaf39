/*
 * Turns a one-touch recording intent into a start or stop call, chosen by whether state reports
 * recording. Further commands are ignored until a delayed reset on the handler re-enables the
 * controller. handleIntent and resetRunnable share the ready flag: a command clears it and posts
 * resetRunnable after delayMillis, and the reset sets it back.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A one-touch recording controller to start or stop depending on the recording state.
 */
public final class OneTouchRecordingController {

    public final RecordingState state;
    public final Handler handler;
    public final Function0<Unit> startRecording, stopRecording;
    public final long delayMillis;
    public boolean ready;
    public final Runnable resetRunnable;

    public OneTouchRecordingController(
            RecordingState state,
            Handler handler,
            Function0<Unit> startRecording,
            Function0<Unit> stopRecording,
            long delayMillis
    ) {
        super();
        this.state = state;
        this.handler = handler;
        this.startRecording = startRecording;
        this.stopRecording = stopRecording;
        this.delayMillis = delayMillis;
        ready = true;
        resetRunnable = () -> ready = true;
    }

    public OneTouchRecordingController(
            RecordingState state,
            Handler handler,
            Function0<Unit> startRecording,
            Function0<Unit> stopRecording,
            long delayMillis,
            int defaultsMask,
            DefaultConstructorMarker marker
    ) {
        // Bit 4 of the mask selects the default delay of one second.
        this(state, handler, startRecording, stopRecording, (defaultsMask & 0x10) != 0 ? 1000L : delayMillis);
    }

    public final void handleIntent(Intent intent) {
        // A null intent, or any intent arriving before the reset has run, is dropped without
        // effect.
        if (ready && intent != null) {
            var command = intent.getStringExtra("KEY_COMMAND");
            // Calling equals on the constant means a missing extra is simply ignored, and ready
            // stays unchanged.
            if ("KEY_ONE_TOUCH_RECORDING".equals(command)) {
                // Cleared before the callback runs, so a command arriving during start or stop is
                // ignored. For example, with 1000 ms, commands at 0 and 400 ms give one toggle,
                // and one at 1200 ms gives another.
                ready = false;
                // Removes any queued reset first, so only one is pending.
                handler.removeCallbacks(resetRunnable);
                handler.postDelayed(resetRunnable, delayMillis);
                if (state.isRecording()) {
                    stopRecording.invoke();
                } else {
                    startRecording.invoke();
                }
            }
        }
    }
}
