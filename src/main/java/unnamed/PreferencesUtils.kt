package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

object PreferencesUtils {
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
