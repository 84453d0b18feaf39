package unnamed

import android.content.Context

/** Small stored counters. */
object StorageUtils2 {
    /** How often the battery optimisation dialog's ignore button was tapped. */
    @JvmStatic
    fun getIgnoreClickCount(context: Context): Int =
        PreferencesUtils.getPreferences(context).getInt("key_ignore_click_count", 0)

    @JvmStatic
    fun setIgnoreClickCount(context: Context, count: Int) {
        PreferencesUtils.getPreferences(context).edit().putInt("key_ignore_click_count", count).apply()
    }
}
