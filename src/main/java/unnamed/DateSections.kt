package unnamed

import android.content.Context
import android.text.format.DateUtils
import java.util.Calendar

/** Day sections of the Files list (today, yesterday, ... earlier) and the rows' date labels. */
object DateSections {

    enum class Section { TODAY, YESTERDAY, THIS_WEEK, LAST_WEEK, THIS_MONTH, EARLIER }

    /** The first section whose start is at or before [time]; newest-first items form one run each. */
    @JvmStatic
    fun sectionOf(time: Long, now: Long = System.currentTimeMillis()): Section {
        val today = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val yesterday = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
        val week = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_WEEK, firstDayOfWeek) }
        if (week.after(today)) week.add(Calendar.WEEK_OF_YEAR, -1)
        val lastWeek = (week.clone() as Calendar).apply { add(Calendar.WEEK_OF_YEAR, -1) }
        val month = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        return when {
            time >= today.timeInMillis -> Section.TODAY
            time >= yesterday.timeInMillis -> Section.YESTERDAY
            time >= week.timeInMillis -> Section.THIS_WEEK
            time >= lastWeek.timeInMillis -> Section.LAST_WEEK
            time >= month.timeInMillis -> Section.THIS_MONTH
            else -> Section.EARLIER
        }
    }

    @JvmStatic
    fun title(context: Context, section: Section): String = context.getString(
        when (section) {
            Section.TODAY -> AppStringIds.section_today
            Section.YESTERDAY -> AppStringIds.section_yesterday
            Section.THIS_WEEK -> AppStringIds.section_this_week
            Section.LAST_WEEK -> AppStringIds.section_last_week
            Section.THIS_MONTH -> AppStringIds.section_this_month
            Section.EARLIER -> AppStringIds.section_earlier
        }
    )

    /** Date and time of a row, e.g. "Mar 3, 2024, 10:15 AM". */
    @JvmStatic
    fun label(context: Context, time: Long): String = DateUtils.formatDateTime(
        context, time,
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH
    )
}
