package unnamed

import android.app.Activity
import android.content.Context

/** Small helpers of the tab screens. */
object UiUtils {
    /** Reports that a tab came on screen. */
    fun onTabShown(context: Context) = AnalyticsLogger.logEvent("files_tab_shown")

    fun screenWidthDp(activity: Activity): Float = activity.resources.configuration.screenWidthDp.toFloat()
}
