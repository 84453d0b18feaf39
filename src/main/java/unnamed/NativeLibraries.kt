package unnamed

import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallHelper

/** Loads the native libraries of the video-editor module once it is installed; a failure throws an Error. */
object NativeLibraries {
    private val names = listOf("ffmpeg")

    fun load(context: Context) {
        for (name in names) SplitInstallHelper.loadLibrary(context, name)
    }
}
