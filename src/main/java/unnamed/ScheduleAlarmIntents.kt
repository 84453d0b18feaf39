package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/** The alarm intent of a schedule: a broadcast to [ScheduleAlarmReceiver] with the schedule's id and camera. */
object ScheduleAlarmIntents {
    const val EXTRA_SCHEDULER_ID = "scheduler_id"
    const val EXTRA_CAMERA_FACE = "camera_face"

    val flags: Int get() = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    fun createIntent(context: Context, schedule: Schedule, flags: Int): PendingIntent {
        val intent = Intent(context, ScheduleAlarmReceiver::class.java)
            .putExtra(EXTRA_SCHEDULER_ID, schedule.id)
            .putExtra(EXTRA_CAMERA_FACE, schedule.cameraFace)
        return PendingIntent.getBroadcast(context, schedule.requestCode, intent, flags)
    }
}
