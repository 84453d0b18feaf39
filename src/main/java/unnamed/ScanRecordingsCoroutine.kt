/*
 * Scans the storage directory and classifies each recording. It returns the damaged ones as
 * candidates, together with a header read from the longest healthy recording. Candidates are
 * sorted by status rank, then longest first.
 */
package unnamed

import android.content.Context

/**
 * Lower rank sorts first, from REPAIRABLE at 0 through UNREADABLE at 3.
 */
fun rankOf(status: RecoveryStatus): Int = when (status) {
    RecoveryStatus.REPAIRABLE -> 0
    RecoveryStatus.EMPTY -> 1
    RecoveryStatus.CORRUPT -> 2
    RecoveryStatus.UNREADABLE -> 3
}

suspend fun scanRecordingsCoroutine(context: Context): ScanResult {
    // No storage directory, or no entries, gives an empty list and no header.
    val dir = resolveStoragePath(context) ?: return ScanResult(emptyList(), null)
    val entries = Recovery.scan(context, dir)
    if (entries.isEmpty()) return ScanResult(emptyList(), null)

    val candidates = mutableListOf<RecoveryCandidate>()
    // Longest healthy recording, used as the header reference for repairs.
    var reference: ScanEntry? = null

    entries.forEach { entry ->
        when (VideoFileStatus.classifyPath(context, entry.path)) {
            // Missing files are dropped entirely.
            VideoFileStatus.Missing -> Unit
            VideoFileStatus.Ok -> {
                // Strict greater-than keeps the earliest of equally long healthy files.
                if (reference == null || entry.length > reference!!.length) {
                    reference = entry
                }
            }
            VideoFileStatus.Repairable -> candidates += RecoveryCandidate(
                entry.name, entry.path, entry.length, entry.reference, RecoveryStatus.REPAIRABLE,
            )
            VideoFileStatus.Empty -> candidates += RecoveryCandidate(
                entry.name, entry.path, entry.length, entry.reference, RecoveryStatus.EMPTY,
            )
            VideoFileStatus.Corrupt -> candidates += RecoveryCandidate(
                entry.name, entry.path, entry.length, entry.reference, RecoveryStatus.CORRUPT,
            )
            VideoFileStatus.Unreadable -> candidates += RecoveryCandidate(
                entry.name, entry.path, entry.length, entry.reference, RecoveryStatus.UNREADABLE,
            )
        }
    }

    val header = reference?.let { Recovery.readReference(it) }

    // A REPAIRABLE 100-byte file comes before an EMPTY 900-byte one; two REPAIRABLE files of 300
    // and 700 bytes come out with 700 first.
    val sorted = candidates.sortedWith(FallbackComparator(StatusComparator()))

    return ScanResult(sorted, header)
}
