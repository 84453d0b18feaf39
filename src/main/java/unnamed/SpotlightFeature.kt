package unnamed

import android.content.Context
import com.garvabex.secretvideorecorderhd.R

/**
 * The features the app points the user to (the More tab's rows and a sheet shown once on start),
 * each done once its setting is on, and marked new until its sheet was seen.
 */
enum class SpotlightFeature(
    val titleRes: Int,
    val subtitleRes: Int,
    val sheetTitleRes: Int,
    val bodyRes: Int,
    val ctaRes: Int,
    val iconRes: Int,
    val settingKey: String,
) {
    BLACK_SCREEN(
        R.string.spotlight_black_list_title, R.string.spotlight_black_subtitle, R.string.spotlight_black_title,
        R.string.spotlight_black_body, R.string.spotlight_black_cta, R.drawable.icon_black_lock_screen,
        "key_black_lock_screen_mode",
    ),
    ICON_DISGUISE(
        R.string.spotlight_disguise_list_title, R.string.spotlight_disguise_subtitle, R.string.spotlight_disguise_title,
        R.string.spotlight_disguise_body, R.string.spotlight_disguise_cta, R.drawable.icon_file,
        "key_app_icon",
    );

    val hasAccent: Boolean get() = true
    val accentColor: Int get() = 0xFFD32F2F.toInt()

    fun isCompleted(context: Context): Boolean {
        val prefs = PreferencesUtils.getPreferences(context)
        return if (settingKey == "key_app_icon") prefs.getString(settingKey, "1") != "1" else prefs.getBoolean(settingKey, false)
    }

    fun showsBadge(context: Context): Boolean = !isSeen(context)

    fun isSeen(context: Context): Boolean = PreferencesUtils.getPreferences(context).getBoolean(SEEN_PREFIX + name, false)

    fun markSeen(context: Context) {
        PreferencesUtils.getPreferences(context).edit().putBoolean(SEEN_PREFIX + name, true).apply()
    }

    companion object {
        private const val SEEN_PREFIX = "spotlight_seen_"

        fun all(): List<SpotlightFeature> = entries

        /** The first feature neither done nor seen, to show once on start. */
        fun current(context: Context): SpotlightFeature? = entries.firstOrNull { !it.isCompleted(context) && !it.isSeen(context) }
    }
}
