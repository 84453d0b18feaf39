/*
 * Schedules exact wake-up alarms and keeps a persisted list of the integer ids it scheduled,
 * stored as a JSON array string in shared preferences. scheduleAlarm records an id only after the
 * alarm is set, and cancelAlarm cancels the alarm, then removes its id.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray

object AlarmRegistry {
    @JvmStatic
    fun scheduleAlarm(context: Context, pendingIntent: PendingIntent, id: Int, triggerAt: Long): Boolean {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Nothing is set or recorded when exact alarms are not permitted.
        if (!ExactAlarmHelper.canScheduleExactAlarms(context)) return false
        val scheduled = ExactAlarmHelper.setExact(am, AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        if (scheduled) addId(context, id)
        return scheduled
    }

    @JvmStatic
    fun cancelAlarm(context: Context, pendingIntent: PendingIntent, id: Int) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(pendingIntent)
        pendingIntent.cancel()
        removeId(context, id)
    }

    fun addId(context: Context, id: Int) {
        val ids = loadIds(context)
        // Each id is kept at most once: adding 5 to [3, 5] writes nothing.
        if (!ids.contains(id)) {
            ids.add(id)
            saveIds(context, ids)
        }
    }

    fun removeId(context: Context, id: Int) {
        // Every matching entry is removed, and the list is saved even if the id was absent.
        val ids = loadIds(context).filter { it != id }
        saveIds(context, ids)
    }

    fun loadIds(context: Context): MutableList<Int> {
        // Any read or parse failure gives an empty list, which the next save overwrites.
        return try {
            val prefs = getPrefs(context)
            val json = prefs.getString(prefsKey(context), "[]") ?: "[]"
            val arr = JSONArray(json)
            val out = ArrayList<Int>(arr.length())
            // optInt turns a non-numeric entry into 0.
            for (i in 0 until arr.length()) out.add(arr.optInt(i))
            out
        } catch (_: Exception) {
            mutableListOf()
        }
    }

    fun saveIds(context: Context, ids: List<Int>) {
        val dataset = JSONArray()
        ids.forEach { dataset.put(it) }
        // apply() writes in the background.
        getPrefs(context).edit().putString(prefsKey(context), dataset.toString()).apply()
    }

    fun prefsKey(ctx: Context): String = ctx.packageName + ":alarms"

    fun getPrefs(context: Context): SharedPreferences = PreferencesStore.getDefaultPreferences(context)
}
