package unnamed

/** How recording is started: by default controls or from the settings screen. */
sealed class DetectionMode {
    object Default : DetectionMode()
    object Settings : DetectionMode()
}
