package unnamed

import android.os.Build
import com.garvabex.secretvideorecorderhd.activities.BaseSplitActivity

/** Checks made when the main screen starts: from Android 11 a recording folder is chosen once, and a folder that can't be written is replaced. */
object StartupChecks {
    fun check(activity: BaseSplitActivity) {
        val prefs = PreferencesUtils.getPreferences(activity)
        val dir = prefs.getString("key_current_storage_dir", null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && dir == null &&
            prefs.getBoolean("key_need_to_select_storage_andorid_11", true)) {
            activity.selectStorage()
        } else if (dir != null && !StoragePathResolver.isWritableDir(activity, dir)) {
            activity.showInvalidFolderDialog()
        }
    }
}
