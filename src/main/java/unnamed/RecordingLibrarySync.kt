package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.garvabex.secretvideorecorderhd.RecordingItem
import com.garvabex.secretvideorecorderhd.room.RecordingDatabase
import com.garvabex.secretvideorecorderhd.room.RecordingMigrationRepository
import java.io.File
import java.text.Normalizer
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Reconciles the recordings database with the video files found on disk.
 *
 * One pass:
 *  - collapses rows that share the same normalized base name (NFC, lower case,
 *    without extension) into a single row,
 *  - imports video files from the persisted tree folders and the raw recordings
 *    directory that have no row yet,
 *  - removes rows whose files lie inside a scanned folder but were not seen there.
 *
 * Matching by normalized name makes the comparison independent of case differences
 * between the stored path and the physical file.
 * The type is an `object`, so [mutex] is the singleton that guards all callers
 * against parallel syncs.
 */
internal object RecordingLibrarySync {

    val mutex = Mutex()

    data class Result(
        val imported: Int,
        val pruned: Int,
        val collapsed: Int
    ) {
        val hasChanges get() = imported > 0 || pruned > 0 || collapsed > 0
    }

    private fun RecordingItem.emptyRank(): Int = when {
        // A row with both flags zero ranks 0 and is kept over any row with a flag set. Rank comes
        // before id in the comparator.
        isSavedInDrive == 0 && isSavedInDropbox == 0 -> 0
        else -> 1
    }

    /**
     * Negating the id makes the highest id sort first, so among rows of equal emptyRank the newest
     * row is kept. For example, with ids 3 and 7 and both flags zero, row 7 survives.
     */
    private fun RecordingItem.negativeIdRank(): Int = -id

    fun normalizedBaseName(name: String?, path: String?): String? {
        // A non-blank name takes precedence over the path.
        val source = name?.takeIf { it.isNotBlank() } ?: path?.let(::lastPathSegment)
            ?.takeIf { it.isNotBlank() }
            ?: return null
        val normalized = Normalizer.normalize(source, Normalizer.Form.NFC).lowercase(Locale.US)
        val dot = normalized.lastIndexOf('.')
        // Requiring dot > 0 keeps a leading-dot name whole. "Clip.MP4" becomes "clip", while
        // ".mp4" stays ".mp4".
        return if (dot > 0) normalized.substring(0, dot) else normalized
    }

    private fun lastPathSegment(path: String): String {
        val decoded = try {
            Uri.decode(path)
        } catch (_: Exception) {
            path
        }
        // Splitting on "%2F" as well handles segments that stay encoded after one decode. A failed
        // decode falls back to the raw path.
        return decoded.substringAfterLast('/').substringAfterLast("%2F")
    }

    /**
     * Removes duplicate rows, keeping one row per normalized base name: the one
     * selected by [emptyRank] and then by [negativeIdRank].
     */
    private suspend fun collapseDuplicates(
        db: RecordingDatabase,
        recordings: List<RecordingItem>
    ): Int {
        var collapsed = 0
        val byBase = HashMap<String, MutableList<RecordingItem>>()
        for (recording in recordings) {
            // Rows with no usable name or path have no base name, so they are never collapsed.
            val base = normalizedBaseName(recording.name, recording.filePath) ?: continue
            byBase.getOrPut(base) { mutableListOf() }.add(recording)
        }
        for ((_, group) in byBase) {
            if (group.size < 2) continue
            val keep = group.minWithOrNull(
                compareBy<RecordingItem>(
                    { it.emptyRank() },
                    { it.negativeIdRank() }
                )
            ) ?: continue
            for (recording in group) {
                if (recording.id == keep.id) continue
                db.deleteById(recording.id)
                collapsed++
            }
        }
        if (collapsed > 0) Log.i("RecordingLibrarySync", "reconcile: collapsed $collapsed duplicate row(s)")
        return collapsed
    }

    suspend fun sync(context: Context): Result = syncLocked(context)

    suspend fun syncLocked(context: Context): Result {
        // The lock covers the whole pass. Mutex is not reentrant, so this must not be called while
        // the mutex is already held.
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                syncRecordings(context)
            }
        }
    }

    private suspend fun syncRecordings(context: Context): Result {
        val appCtx = context.applicationContext
        val db = RecordingDatabase(appCtx)
        // The rows of the older store come in once, before the scan.
        try {
            RecordingMigrationRepository(appCtx).importLegacyRecordings()
        } catch (e: Exception) {
            Log.w("RecordingLibrarySync", "legacy import failed: ${e.message}")
        }

        // --- Collapse already-existing duplicate rows before anything else.
        val initial = db.observeRecordings(true).first()
        val collapsed = collapseDuplicates(db, initial)
        // Recompute the snapshot only if rows were actually removed.
        val recordings = if (collapsed > 0) db.observeRecordings(true).first() else initial

        // --- Pre-compute normalised recorded names (includes collapsed survivors).
        val recordedNames = HashSet<String>()
        for (r in recordings) {
            val norm = normalizedBaseName(r.name, r.filePath)
            if (norm != null) recordedNames.add(norm)
        }

        // --- Exclude names that are currently in trash so they cannot be re-added.
        try {
            val trashed = db.getTrashedNames()
            for (t in trashed) {
                val n = normalizedBaseName(t, null)
                // Trashed names join recordedNames so their files are not imported again. If the
                // lookup fails, this protection is lost for this pass.
                if (n != null) recordedNames.add(n)
            }
        } catch (e: Exception) {
            Log.w("RecordingLibrarySync", "trashed-name lookup failed: ${e.message}")
        }

        // --- Import missing files from tree folders and the raw public directory.
        val observedRecordedNames = HashSet<String>()
        val scannedFolderKeys = HashSet<String>()
        var imported = 0

        try {
            val persisted = appCtx.contentResolver.persistedUriPermissions
            for (p in persisted) {
                if (!p.isReadPermission) continue
                // An exception from one tree ends this loop, so any later trees are skipped in
                // this pass.
                imported += scanTreeUri(
                    appCtx,
                    db,
                    p.uri,
                    recordedNames,
                    observedRecordedNames,
                    scannedFolderKeys
                )
            }
        } catch (e: Exception) {
            Log.w("RecordingLibrarySync", "tree scan failed: ${e.message}")
        }

        try {
            val rawDir = StoragePathResolver.getStorageLocation(appCtx)
            if (rawDir != null && !StoragePathResolver.isContentUri(rawDir)) {
                // Only direct children are scanned, with no recursion. That is why the VideoEditor
                // subfolder is scanned separately.
                imported += scanDirectory(
                    appCtx,
                    db,
                    File(rawDir),
                    recordedNames,
                    observedRecordedNames,
                    scannedFolderKeys
                )
                imported += scanDirectory(
                    appCtx,
                    db,
                    File(rawDir, "VideoEditor"),
                    recordedNames,
                    observedRecordedNames,
                    scannedFolderKeys
                )
            }
        } catch (e: Exception) {
            Log.w("RecordingLibrarySync", "raw dir scan failed: ${e.message}")
        }

        // --- Prune ghost rows inside successfully scanned folders.
        var pruned = 0
        // This iterates the snapshot taken before import, so rows added in this pass are never
        // candidates for pruning.
        for (r in recordings) {
            val norm = normalizedBaseName(r.name, r.filePath) ?: continue
            val path = r.filePath ?: continue
            // The name is added to observedRecordedNames before the recordedNames check, so rows
            // already in the table are also marked as present and escape pruning.
            if (norm in observedRecordedNames) continue
            // Only folders that reached scannedFolderKeys can prune. A row under an unreadable or
            // unscanned folder is left alone.
            if (!isInsideAnyFolder(path, scannedFolderKeys)) continue
            db.deleteById(r.id)
            pruned++
        }

        Log.i(
            "RecordingLibrarySync",
            "reconcile: imported=$imported pruned=$pruned collapsed=$collapsed"
        )
        return Result(imported = imported, pruned = pruned, collapsed = collapsed)
    }

    private fun isInsideAnyFolder(path: String, folders: Set<String>): Boolean {
        for (folder in folders) {
            // Scans do not recurse, so only the folder itself and its direct children count. The
            // separator after the folder key keeps a folder like "rec" from matching a sibling
            // such as "records". "%2F" covers encoded document URIs under a tree key.
            if (path == folder || isDirectChild(path, folder)) {
                return true
            }
        }
        return false
    }

    private fun isDirectChild(path: String, folder: String): Boolean {
        val rest = when {
            path.startsWith("$folder/") -> path.removePrefix("$folder/")
            path.startsWith("$folder%2F") -> path.removePrefix("$folder%2F")
            else -> return false
        }
        if (!folder.startsWith("content:") || !rest.startsWith("document/")) {
            return rest.isNotEmpty() && '/' !in rest && "%2F" !in rest
        }
        val treeDocId = folder.substringAfterLast('/')
        val prefix = if (treeDocId.endsWith("%3A")) treeDocId else "$treeDocId%2F"
        val docId = rest.removePrefix("document/")
        return docId.startsWith(prefix) && docId.length > prefix.length &&
            '/' !in docId && "%2F" !in docId.removePrefix(prefix)
    }

    private fun isVideoFileName(name: String): Boolean {
        val lower = name.lowercase(Locale.US)
        // The match is case-insensitive on the extension only. The contents are not checked.
        return lower.endsWith(".mp4") ||
            lower.endsWith(".3gp") ||
            lower.endsWith(".mkv") ||
            lower.endsWith(".webm") ||
            lower.endsWith(".mov") ||
            lower.endsWith(".m4v") ||
            lower.endsWith(".avi") ||
            lower.endsWith(".ts")
    }

    private fun readDurationMillis(context: Context?, uri: Uri): Long {
        val r = MediaMetadataRetriever()
        return try {
            // Without a context the retriever takes uri.path, which only suits file URIs.
            if (context != null) r.setDataSource(context, uri)
            else r.setDataSource(uri.path)
            // A missing or non-numeric duration, or any retriever error, yields 0.
            r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (_: Exception) {
            0L
        } finally {
            try { r.release() } catch (_: Exception) {}
        }
    }

    /** Imports the video files directly inside [folder]; returns the number of rows added. */
    private suspend fun scanDirectory(
        context: Context,
        db: RecordingDatabase,
        folder: File,
        recordedNames: MutableSet<String>,
        observedRecordedNames: MutableSet<String>,
        scannedFolderKeys: MutableSet<String>
    ): Int {
        if (!folder.exists() || !folder.canRead() || !folder.isDirectory) return 0
        scannedFolderKeys.add(folder.absolutePath)
        val children = folder.listFiles() ?: return 0
        var added = 0
        for (child in children) {
            if (!child.isFile) continue
            val name = child.name
            if (!isVideoFileName(name)) continue
            val key = normalizedBaseName(name, child.absolutePath) ?: continue
            val absolutePath = child.absolutePath
            val fileStatus = VideoFileStatus.classifyPath(context, absolutePath)

            if (fileStatus == VideoFileStatus.Ok || fileStatus == VideoFileStatus.Repairable) {
                observedRecordedNames.add(key)
                if (key in recordedNames) continue
                // A zero lastModified means the time is unknown, so the current time is used
                // instead.
                val lastModified = child.lastModified().takeIf { it > 0L } ?: System.currentTimeMillis()
                val durationMs = readDurationMillis(null, Uri.fromFile(child))
                val id = db.upsert(
                    name = name,
                    outputPath = absolutePath,
                    finalDurationMs = durationMs,
                    recordingTimeMs = lastModified
                )
                if (id > 0L) added++
                recordedNames.add(key)
            } else if (fileStatus == VideoFileStatus.Unreadable) {
                // An unreadable file counts as observed, so its existing row is kept, but no new
                // row is created for it. Any other status leaves the name unobserved, and the row
                // can be pruned.
                observedRecordedNames.add(key)
            }
        }
        return added
    }

    /** Imports the video files directly inside the tree at [treeUri]; returns the number of rows added. */
    private suspend fun scanTreeUri(
        context: Context,
        db: RecordingDatabase,
        treeUri: Uri,
        recordedNames: MutableSet<String>,
        observedRecordedNames: MutableSet<String>,
        scannedFolderKeys: MutableSet<String>
    ): Int {
        val tree = try {
            DocumentFile.fromTreeUri(context, treeUri)
        } catch (_: Exception) {
            null
        }
        if (tree == null) return 0
        if (!tree.canRead()) return 0
        scannedFolderKeys.add(treeUri.toString())
        val children = try {
            tree.listFiles()
        } catch (_: Exception) {
            return 0
        }
        var added = 0
        for (file in children) {
            if (file == null || !file.isFile) continue
            val name = file.name ?: continue
            if (!isVideoFileName(name)) continue
            val fileUriString = file.uri.toString()
            val key = normalizedBaseName(name, fileUriString) ?: continue
            val fileStatus = VideoFileStatus.classifyPath(context, fileUriString)
            
            if (fileStatus == VideoFileStatus.Ok || fileStatus == VideoFileStatus.Repairable) {
                observedRecordedNames.add(key)
                if (key in recordedNames) continue
                val lastModified = file.lastModified().takeIf { it > 0L } ?: System.currentTimeMillis()
                val durationMs = readDurationMillis(context, file.uri)
                val id = db.upsert(
                    name = name,
                    outputPath = file.uri.toString(),
                    finalDurationMs = durationMs,
                    recordingTimeMs = lastModified
                )
                if (id > 0L) added++
                recordedNames.add(key)
            } else if (fileStatus == VideoFileStatus.Unreadable) {
                // Keep existing row.
                observedRecordedNames.add(key)
            }
        }
        return added
    }
}
