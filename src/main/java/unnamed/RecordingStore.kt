package unnamed

/** The recordings store ([VideoRepository]) under the names the recording classes use. */
internal typealias RecordingStore = VideoRepository
internal typealias SettingsStore = VideoRepository
