package unnamed

/** A damaged recording found by the scan: name, path or URI, size in bytes, time last modified and what is wrong. */
data class RecoveryCandidate(
    val name: String,
    val path: String,
    val length: Long,
    val timestamp: Long,
    val status: RecoveryStatus,
)
