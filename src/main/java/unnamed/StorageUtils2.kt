package unnamed

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** File names and the default folder of recordings. */
object StorageUtils2 {
    /** A name from the current time; format "1" (the default) is VID_date_time. */
    @JvmStatic
    fun generateFileName(context: Context, format: String): String {
        val pattern = if (format == "1") "'VID'_yyyyMMdd_HHmmss_SSS" else "yyyy-MM-dd_HH-mm-ss_SSS"
        return SimpleDateFormat(pattern, Locale.US).format(Date()) + ".mp4"
    }

    /** The app's own folder. */
    @JvmStatic
    fun getDefaultDirectory(context: Context): String = StoragePathResolver.getDefaultStorageDir(context)

    @JvmStatic
    fun isContentUri(path: String): Boolean = com.garvabex.secretvideorecorderhd.util.isContentUri(path)

    /** How often the battery optimisation dialog's ignore button was tapped. */
    @JvmStatic
    fun getIgnoreClickCount(context: Context): Int =
        PreferencesUtils.getPreferences(context).getInt("key_ignore_click_count", 0)

    @JvmStatic
    fun setIgnoreClickCount(context: Context, count: Int) {
        PreferencesUtils.getPreferences(context).edit().putInt("key_ignore_click_count", count).apply()
    }
}
