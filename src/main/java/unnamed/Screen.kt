package unnamed

/** The screen the recording session belongs to. */
sealed class Screen {
    object Default : Screen()
}
