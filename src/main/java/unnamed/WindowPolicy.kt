package unnamed

import android.view.WindowManager

/** Window flags of the tracked activity: keep the screen on, block screenshots. */
object WindowPolicy {
    fun setKeepScreenOn(on: Boolean) = setFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, on)

    fun setScreenshotsBlocked(blocked: Boolean) = setFlag(WindowManager.LayoutParams.FLAG_SECURE, blocked)

    private fun setFlag(flag: Int, on: Boolean) {
        val window = AppTracker.current()?.window ?: return
        if (on) window.addFlags(flag) else window.clearFlags(flag)
    }
}
