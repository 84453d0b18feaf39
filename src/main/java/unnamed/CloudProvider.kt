package unnamed

/** The cloud a recording is uploaded to; stored by name in prefs "cloud_prefs", key "provider". */
enum class CloudProvider { DRIVE, DROPBOX, NONE }
