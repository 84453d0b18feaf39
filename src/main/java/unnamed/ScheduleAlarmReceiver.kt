package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.garvabex.secretvideorecorderhd.RecordingService

/**
 * Receives a schedule's alarm and starts the recording service with its `scheduler_id` and
 * `camera_face` extras; the service hands them to CameraRecordingIntentHandler.
 */
class ScheduleAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!intent.hasExtra(ScheduleAlarmIntents.EXTRA_SCHEDULER_ID)) return
        val serviceIntent = Intent(context, RecordingService::class.java).putExtras(intent)
        ContextCompat.startForegroundService(context, serviceIntent)
    }
}
