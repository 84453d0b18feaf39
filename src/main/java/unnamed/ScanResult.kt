package unnamed

/** The damaged recordings found and the index (moov) of the longest healthy recording, if any. */
class ScanResult(val recordings: List<RecoveryCandidate>, val referenceHeaderBytes: ByteArray?) {
    val count: Int get() = recordings.size
}
