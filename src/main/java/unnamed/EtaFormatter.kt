package unnamed

import android.content.res.Resources

/** Time left of the uploads, as the Cloud tab banner shows it. */
object EtaFormatter {
    enum class Style { COMPACT }

    /** [etaSeconds] below 0 means unknown. */
    fun format(resources: Resources, etaSeconds: Long, style: Style): String {
        if (etaSeconds < 0) return resources.getString(AppStringIds.time_left_unknown)
        val h = etaSeconds / 3600
        val m = etaSeconds % 3600 / 60
        val s = etaSeconds % 60
        return when {
            h > 0 && m > 0 -> resources.getString(AppStringIds.time_left_compact_hm, h, m)
            h > 0 -> resources.getString(AppStringIds.time_left_compact_h, h)
            m > 0 && s > 0 -> resources.getString(AppStringIds.time_left_compact_ms, m, s)
            m > 0 -> resources.getString(AppStringIds.time_left_compact_m, m)
            else -> resources.getString(AppStringIds.time_left_compact_s, s)
        }
    }
}
