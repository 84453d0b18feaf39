package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

/** Exact alarms: whether the app may set them (Android 12 asks the user), and setting one. */
object ExactAlarmHelper {
    fun canScheduleExactAlarms(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        return (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
    }

    /** Wakes the device even in doze; false when the system refuses the exact alarm. */
    fun setExact(am: AlarmManager, type: Int, triggerAt: Long, pendingIntent: PendingIntent): Boolean = try {
        am.setExactAndAllowWhileIdle(type, triggerAt, pendingIntent)
        true
    } catch (e: SecurityException) {
        false
    }
}
