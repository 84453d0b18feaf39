package unnamed

/** The free-space check made before and during a recording. */
object BatteryStatus {
    /** Free space can be read (StatFs) on every supported Android version. */
    fun isSupported(): Boolean = true

    /** Free space in MiB below which recording does not start or stops. */
    fun threshold(): Int = 200
}
