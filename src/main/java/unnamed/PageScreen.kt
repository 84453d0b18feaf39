package unnamed

/** The screen the main activity shows, as the recording service is told. */
enum class PageScreen { Recording, Files, Cloud, More, None }
