package com.garvabex.secretvideorecorderhd.activities

import android.app.Activity
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garvabex.secretvideorecorderhd.RecordingItem
import com.garvabex.secretvideorecorderhd.RecordingService
import com.garvabex.secretvideorecorderhd.pumpUntil
import com.garvabex.secretvideorecorderhd.room.AppDatabase
import com.garvabex.secretvideorecorderhd.room.RecordingDatabase
import com.google.android.material.appbar.MaterialToolbar
import com.otaliastudios.cameraview.controls.Facing
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import unnamed.AlarmRegistry
import unnamed.AppStringIds
import unnamed.IdResources
import unnamed.PendingCounter
import unnamed.PreferencesUtils
import unnamed.ScheduleDatabaseHelper

@RunWith(RobolectricTestRunner::class)
class SchedulerActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Before
    fun allowExactAlarms() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

    @After
    fun closeDatabase() {
        AppDatabase.getInstance()?.close()
        AppDatabase.setInstance(null)
    }

    /** Fills the add screen as the user does and saves; returns the screen. */
    private fun addSchedule(duration: Int, front: Boolean, daysAhead: Int = 0): AddSchedulerActivity {
        val add = Robolectric.buildActivity(AddSchedulerActivity::class.java).setup().get()
        if (daysAhead != 0) {
            add.findViewById<android.view.View>(IdResources.dateContainer).performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            val day = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, daysAhead) }
            picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH))
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        }
        add.findViewById<EditText>(IdResources.et_duration).setText(duration.toString())
        if (front) add.findViewById<RadioButton>(IdResources.radioFront).performClick()
        add.findViewById<Button>(IdResources.scheduleButton).performClick()
        return add
    }

    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun addedScheduleIsListedWithAnExactAlarm() {
        val list = Robolectric.buildActivity(SchedulerActivity::class.java).setup().get()
        list.findViewById<Button>(IdResources.scheduleButton).performClick()
        assertEquals(AddSchedulerActivity::class.java.name, shadowOf(list).nextStartedActivityForResult.intent.component!!.className)

        val add = addSchedule(duration = 10, front = true)
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        val time = add.findViewById<TextView>(IdResources.timeTextView).text.toString()
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.windowLengthMs)
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)

        val shown = Robolectric.buildActivity(SchedulerActivity::class.java).setup().get()
        val rows = shown.findViewById<RecyclerView>(IdResources.scheduler_view)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        val row = texts(rows)
        assertTrue(row.toString(), row.contains(time) && row.contains("10 min"))
    }

    @Test
    fun firedAlarmRecordsWithTheSchedulesCameraForItsDuration() {
        val dir = java.io.File(context.filesDir, "videos")
        PreferencesUtils.getPreferences(context).edit().putString("key_current_storage_dir", dir.path).commit()
        ShadowStatFs.registerStats(dir, 1_000_000, 1_000_000, 1_000_000)
        addSchedule(duration = 1, front = true)
        val schedule = ScheduleDatabaseHelper(context).schedules.single()
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        ShadowLooper.idleMainLooper()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = generateSequence { app.nextStartedService }.first { it.component?.className == RecordingService::class.java.name }
        assertEquals(schedule.id, started.getIntExtra("scheduler_id", -1))
        assertEquals("FRONT", started.getStringExtra("camera_face"))

        val service = Robolectric.buildService(RecordingService::class.java, started).create().startCommand(0, 1).get()
        pumpUntil { service.isRecordingRunning }
        assertEquals(Facing.FRONT, service.getCamera().facing)
        assertEquals("0", ScheduleDatabaseHelper(context).getSchedule(schedule.id)!!.status)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertTrue(service.isRecordingRunning)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        pumpUntil { !service.isRecordingRunning && stored().size == 1 }
        val file = java.io.File(stored().single().filePath)
        assertEquals(dir, file.parentFile)
        assertTrue(file.length() > 0)
    }

    private fun stored(): List<RecordingItem> = runBlocking { RecordingDatabase(context).observeRecordings(true).first() }

    @Test
    fun scheduleInThePastIsRefused() {
        val add = addSchedule(duration = 5, front = false, daysAhead = -1)
        assertEquals(add.getString(AppStringIds.can_not_select_past_time), ShadowToast.getTextOfLatestToast())
        assertTrue(ScheduleDatabaseHelper(context).schedules.isEmpty())
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    private fun cancelAll() {
        val list = Robolectric.buildActivity(SchedulerActivity::class.java).setup().get()
        list.findViewById<MaterialToolbar>(IdResources.toolbar_container).menu.performIdentifierAction(IdResources.action_cancel_all, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun cancelAllRemovesEveryAlarmAndRow() {
        addSchedule(duration = 5, front = false)
        addSchedule(duration = 5, front = true, daysAhead = 1)
        assertEquals(2, alarms.scheduledAlarms.size)
        cancelAll()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(ScheduleDatabaseHelper(context).schedules.isEmpty())
        assertTrue(AlarmRegistry.loadIds(context).isEmpty())
    }

    @Test
    fun pendingCountFollowsTheSchedules() {
        assertEquals(0, PendingCounter.INSTANCE.count(context))
        addSchedule(duration = 5, front = false)
        addSchedule(duration = 5, front = true, daysAhead = 2)
        assertEquals(2, PendingCounter.INSTANCE.count(context))
        cancelAll()
        assertEquals(0, PendingCounter.INSTANCE.count(context))
    }
}
