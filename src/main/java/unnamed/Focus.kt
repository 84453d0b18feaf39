package unnamed

/** Window focus of the recording session. */
sealed class Focus {
    object Default : Focus()
}
