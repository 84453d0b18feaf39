package unnamed

/** How recordings are named on screen. */
object MediaFormatUtils {
    /** The file name without its extension. */
    fun formatTitle(name: String?): String = name.orEmpty().substringBeforeLast('.')
}
