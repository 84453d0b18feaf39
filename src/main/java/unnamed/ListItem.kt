package unnamed

/** A row of the cloud list: a day header or a file. */
sealed class ListItem {
    data class HeaderItem(val section: DateSections.Section) : ListItem()

    data class FileListItem(val file: MediaFile) : ListItem()
}
