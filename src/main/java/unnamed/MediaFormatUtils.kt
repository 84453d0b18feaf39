package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

/** How recordings are named on screen. */
object MediaFormatUtils {
    /** The file name without its extension. */
    @JvmStatic
    fun formatTitle(name: String?): String = name.orEmpty().substringBeforeLast('.')

    /** The time a recording's name carries as yyyyMMdd_HHmmss (e.g. "Screen_20240301_101500.mp4"), or null. */
    @JvmStatic
    fun parseNameTimestamp(name: String?): Long? {
        val stamp = Regex("\\d{8}_\\d{6}").find(name.orEmpty())?.value ?: return null
        return runCatching { SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).parse(stamp)?.time }.getOrNull()
    }
}
