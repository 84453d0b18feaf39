package unnamed

import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/** How a schedule stores its day and its start time. */
const val SCHEDULE_DATE_PATTERN = "yyyy-MM-dd"
const val SCHEDULE_TIME_PATTERN = "HH:mm"

/** Reads "date time" as a schedule stores them; null when the text does not parse. */
fun parse(context: Context, text: String): Date? = try {
    SimpleDateFormat("$SCHEDULE_DATE_PATTERN $SCHEDULE_TIME_PATTERN", StoragePathResolver.getLocale(context)).parse(text)
} catch (e: ParseException) {
    null
}
