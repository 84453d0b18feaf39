package unnamed

import android.os.Build

/** Platform-level checks for the recording path. */
object SdkCheck {
    /** Volume keys reach a remote-playback media session only from Android 5. */
    @JvmStatic
    fun isMediaSessionUnsupported(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP

    /** From Android 10 (scoped storage) recordings are written through a file descriptor. */
    @JvmStatic
    fun supportsDescriptorOutput(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** Battery optimisation, and so its exemption prompt, exists from Android 6. */
    @JvmStatic
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
