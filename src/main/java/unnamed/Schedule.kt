package unnamed

/**
 * One scheduled recording: the day and time it starts, how many minutes it runs, the camera
 * ("FRONT" or "BACK") and its status ("2" pending, "0" started, "1" skipped while recording).
 */
class Schedule(
    @JvmField var id: Int,
    @JvmField var date: String,
    @JvmField var time: String,
    @JvmField var duration: Int,
    @JvmField var cameraFace: String,
    @JvmField var status: String,
) {
    /** The alarm of a schedule is keyed by its row id. */
    val requestCode: Int get() = id
}
