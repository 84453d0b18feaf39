package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager

/**
 * Switches the launcher icon: each choice is a launcher activity-alias of the main screen named
 * ".activities.IconAlias<choice>" in the manifest; "1", the app's own icon, is enabled by default.
 */
object AppIconManager {
    private const val ICON_COUNT = 8

    fun applyIcon(activity: Activity, icon: String) {
        val pm = activity.packageManager
        for (i in 1..ICON_COUNT) {
            val name = "com.garvabex.secretvideorecorderhd.activities.IconAlias$i"
            val state = if (i.toString() == icon) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            runCatching { pm.setComponentEnabledSetting(ComponentName(activity.packageName, name), state, PackageManager.DONT_KILL_APP) }
        }
    }
}
