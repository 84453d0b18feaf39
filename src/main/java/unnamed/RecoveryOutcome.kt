package unnamed

/** How a repair ended. */
enum class RecoveryOutcome { RECOVERED, NO_VIDEO, NO_REFERENCE, ERROR }
