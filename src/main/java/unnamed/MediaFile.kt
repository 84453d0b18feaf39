package unnamed

import java.util.Date

/** A video stored in the cloud, as the cloud list shows it. */
data class MediaFile(
    val remoteId: String,
    val name: String,
    val size: Long,
    val date: Date?,
    val mimeType: String,
    val thumbnailUrl: String?,
    val link: String?,
    val durationMillis: Long?,
)
