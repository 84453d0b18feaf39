package unnamed

/** What the scan found wrong with a recording. */
enum class RecoveryStatus { REPAIRABLE, EMPTY, CORRUPT, UNREADABLE }
