package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

/** Opens the system folder picker; the launcher's owner stores the picked folder. */
object StorageDirPicker {
    fun openDocumentTree(fragment: Fragment, launcher: ActivityResultLauncher<Intent>) {
        if (fragment.isAdded) launcher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE))
    }
}
