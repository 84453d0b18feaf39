/*
 * Deletes a candidate's recording, through DocumentFile for a content URI or as a plain file
 * otherwise, then marks its path deleted in the recording database.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.garvabex.secretvideorecorderhd.room.RecordingDatabase
import java.io.File

suspend fun deleteSourceCoroutine(
    context: Context,
    candidate: RecoveryCandidate,
): Boolean {
    val ok = runCatching {
        if (StoragePathResolver.isContentUri(candidate.path)) {
            val single = DocumentFile.fromSingleUri(context, Uri.parse(candidate.path))
            single?.delete() == true
        } else {
            val file = File(candidate.path)
            // A plain file that is already gone counts as deleted.
            !file.exists() || file.delete()
        }
    }.getOrDefault(false)
    // Runs even when deletion failed, and its errors are dropped, so the result reflects only the
    // file deletion.
    runCatching { RecordingDatabase(context.applicationContext).markDeleted(candidate.path) }
    return ok
}
