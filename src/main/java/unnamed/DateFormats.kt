package unnamed

/** The one pattern the last-ad time is written and read with. */
object DateFormats {
    const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"
}
