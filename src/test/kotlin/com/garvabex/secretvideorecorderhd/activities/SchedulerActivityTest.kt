package com.garvabex.secretvideorecorderhd.activities

import android.app.Activity
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowToast
import unnamed.AlarmRegistry
import unnamed.AppStringIds
import unnamed.IdResources
import unnamed.PendingCounter
import unnamed.ScheduleDatabaseHelper

@RunWith(RobolectricTestRunner::class)
class SchedulerActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Before
    fun allowExactAlarms() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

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
    fun firedAlarmStartsTheRecordingServiceWithTheSchedulesCamera() {
        addSchedule(duration = 1, front = true)
        val schedule = ScheduleDatabaseHelper(context).schedules.single()
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        ShadowLooper.idleMainLooper()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(schedule.id, started.getIntExtra("scheduler_id", -1))
        assertEquals("FRONT", started.getStringExtra("camera_face"))
    }

    @Test
    fun scheduleInThePastIsRefused() {
        val add = addSchedule(duration = 5, front = false, daysAhead = -1)
        assertEquals(add.getString(AppStringIds.can_not_select_past_time), ShadowToast.getTextOfLatestToast())
        assertTrue(ScheduleDatabaseHelper(context).schedules.isEmpty())
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun cancelAllRemovesEveryAlarmAndRowAndThePendingCountFollows() {
        addSchedule(duration = 5, front = false)
        addSchedule(duration = 5, front = true, daysAhead = 1)
        assertEquals(2, alarms.scheduledAlarms.size)
        assertEquals(2, PendingCounter.INSTANCE.count(context))

        val list = Robolectric.buildActivity(SchedulerActivity::class.java).setup().get()
        list.findViewById<MaterialToolbar>(IdResources.toolbar_container).menu.performIdentifierAction(IdResources.action_cancel_all, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(ScheduleDatabaseHelper(context).schedules.isEmpty())
        assertTrue(AlarmRegistry.loadIds(context).isEmpty())
        assertEquals(0, PendingCounter.INSTANCE.count(context))
    }
}
