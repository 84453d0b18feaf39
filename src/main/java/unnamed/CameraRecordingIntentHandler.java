/*
 * Reacts to an intent that carries a scheduler id by writing a status for that schedule and,
 * unless a recording is already running, starting one with the camera facing named in the intent.
 * ServiceState is only read here, and the actual start is delegated to the function passed in.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

public final class CameraRecordingIntentHandler {
    public final Context context;
    public final ServiceState state;
    public final Function1<? super String, Unit> startRecorder;

    public CameraRecordingIntentHandler(Context appContext, ServiceState state, Function1<? super String, Unit> startRecordingWithFacing) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(startRecordingWithFacing, "startRecordingWithFacing");
        this.context = appContext;
        this.state = state;
        this.startRecorder = startRecordingWithFacing;
    }

    public final void handleIntent(Intent intent) {
        // Intents that are null or lack scheduler_id are ignored and nothing is written. Otherwise
        // a new ScheduleDatabaseHelper is built on every call.
        if (intent == null || !intent.hasExtra("scheduler_id")) {
            return;
        } 
        // hasExtra only proves the key exists. If its value is not an int, getIntExtra returns -1
        // and that id is what gets written.
        int schedulerId = intent.getIntExtra("scheduler_id", -1);
        ScheduleDatabaseHelper scheduler = new ScheduleDatabaseHelper(this.context);
        // While recording, status "1" is stored and camera_face is never read, so an ongoing
        // recording is not restarted.
        if (this.state.isRecording()) {
            scheduler.setStatus(schedulerId, "1");
            return;
        } 
        String facing = intent.getStringExtra("camera_face");
        // Status "0" is written even when camera_face is absent, in which case no recording
        // starts.
        scheduler.setStatus(schedulerId, "0");
        if (facing != null) {
            this.startRecorder.invoke(facing);
        }
    }
}
