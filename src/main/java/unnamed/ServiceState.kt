package unnamed

/** What the recording service shows its screens. */
class ServiceState
