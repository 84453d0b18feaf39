package unnamed

import com.garvabex.secretvideorecorderhd.RecordingItem

/** A row of the Files list: a day-section header or a recording. */
sealed class ListRow {
    data class Header(val section: DateSections.Section, val title: String) : ListRow()
    data class Item(val item: RecordingItem) : ListRow()
}
