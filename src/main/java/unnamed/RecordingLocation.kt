package unnamed

/** Where a recording list is shown from: the cloud or the trash. */
enum class RecordingLocation {
    CLOUD,
    TRASH
}
