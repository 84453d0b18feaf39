package unnamed

import com.garvabex.secretvideorecorderhd.RecordingItem

/** Row of the recordings table to the list model. */
fun RecordingEntity.toRecordingItem(): RecordingItem = RecordingItem().also {
    it.id = id
    it.name = name
    it.filePath = filePath
    it.length = length
    it.time = timeAdded
    it.isSavedInDrive = savedInDrive
    it.isSavedInDropbox = savedInDropbox
}

/** List model to a row of the recordings table, active (not in the trash). */
fun RecordingItem.toRecordingEntity(): RecordingEntity =
    RecordingEntity(id, name.orEmpty(), filePath, length, time, isSavedInDrive, isSavedInDropbox, 0L)
