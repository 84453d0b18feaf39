package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Brings the recordings store up to date with the storage folder, in the background. */
object AppUtils {
    fun refresh(context: Context) {
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch { runCatching { RecordingLibrarySync.sync(appContext) } }
    }
}
