package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** SQLite store of the scheduled recordings, one row per schedule. */
class ScheduleDatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {

    companion object {
        const val DATABASE_NAME = "schedules.db"
        const val TABLE_NAME = "schedules"
    }

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT keeps ids, and so alarm request codes, from being reused after a clear.
        db.execSQL(
            "CREATE TABLE $TABLE_NAME (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, time TEXT, " +
                "duration INTEGER, camera_face TEXT, status TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** All schedules, oldest first. */
    val schedules: ArrayList<Schedule>
        get() = readableDatabase.use { db ->
            db.query(TABLE_NAME, null, null, null, null, null, "_id ASC").use { c ->
                val out = ArrayList<Schedule>()
                while (c.moveToNext()) {
                    out.add(
                        Schedule(
                            c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getString(4), c.getString(5)
                        )
                    )
                }
                out
            }
        }

    fun getSchedule(id: Int): Schedule? = schedules.firstOrNull { it.id == id }

    /** Stores the schedule and gives it its new row id. */
    fun addSchedule(schedule: Schedule): Schedule {
        val values = ContentValues().apply {
            put("date", schedule.date)
            put("time", schedule.time)
            put("duration", schedule.duration)
            put("camera_face", schedule.cameraFace)
            put("status", schedule.status)
        }
        schedule.id = writableDatabase.use { it.insert(TABLE_NAME, null, values) }.toInt()
        return schedule
    }

    fun setStatus(id: Int, status: String) {
        val values = ContentValues().apply { put("status", status) }
        writableDatabase.use { it.update(TABLE_NAME, values, "_id=?", arrayOf(id.toString())) }
    }

    fun clearSchedules() {
        writableDatabase.use { it.delete(TABLE_NAME, null, null) }
    }
}
