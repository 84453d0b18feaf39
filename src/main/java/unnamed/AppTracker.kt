package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** Remembers the activity on screen, for the helpers that act on its window. */
object AppTracker {
    private var current: WeakReference<Activity>? = null

    fun track(activity: Activity) {
        current = WeakReference(activity)
    }

    fun current(): Activity? = current?.get()
}
