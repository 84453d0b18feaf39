package unnamed

import android.os.Build

/** Platform-level checks. */
object SdkCheck {
    /** Battery optimisation, and so its exemption prompt, exists from Android 6. */
    @JvmStatic
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
