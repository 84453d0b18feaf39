package unnamed

/** What started a recording. */
enum class TriggerReason { MANUAL, POWER_BUTTON, VOLUME_BUTTON, ONE_TOUCH }
