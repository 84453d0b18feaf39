package com.garvabex.secretvideorecorderhd.activities

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import java.text.SimpleDateFormat
import java.util.Calendar
import unnamed.AlarmRegistry
import unnamed.AppStringIds
import unnamed.ExactAlarmHelper
import unnamed.IdResources
import unnamed.LayoutResources
import unnamed.SCHEDULE_DATE_PATTERN
import unnamed.SCHEDULE_TIME_PATTERN
import unnamed.Schedule
import unnamed.ScheduleAlarmIntents
import unnamed.ScheduleDatabaseHelper
import unnamed.StoragePathResolver

/**
 * Creates a schedule: start day and time, duration in minutes and camera. Saving stores it, sets
 * its exact alarm and returns RESULT_OK; a start time that has passed is refused.
 */
class AddSchedulerActivity : AppCompatActivity() {

    private val start = Calendar.getInstance().apply {
        add(Calendar.MINUTE, 5)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    private lateinit var dateText: TextView
    private lateinit var timeText: TextView
    private lateinit var durationEdit: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_add_scheduler)

        val toolbar = findViewById<MaterialToolbar>(IdResources.toolbar_container)
        EdgeToEdgeUtil.applyTopInsetPadding(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        dateText = findViewById(IdResources.dateTextView)
        timeText = findViewById(IdResources.timeTextView)
        durationEdit = findViewById(IdResources.et_duration)
        findViewById<View>(IdResources.dateContainer).setOnClickListener {
            DatePickerDialog(this, { _, year, month, day ->
                start.set(year, month, day)
                showStart()
            }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show()
        }
        findViewById<View>(IdResources.timeContainer).setOnClickListener {
            TimePickerDialog(this, { _, hour, minute ->
                start.set(Calendar.HOUR_OF_DAY, hour)
                start.set(Calendar.MINUTE, minute)
                showStart()
            }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), DateFormat.is24HourFormat(this)).show()
        }
        findViewById<Button>(IdResources.scheduleButton).setOnClickListener { saveSchedule() }
        showStart()
    }

    private fun showStart() {
        val locale = StoragePathResolver.getLocale(this)
        dateText.text = SimpleDateFormat(SCHEDULE_DATE_PATTERN, locale).format(start.time)
        timeText.text = SimpleDateFormat(SCHEDULE_TIME_PATTERN, locale).format(start.time)
    }

    private fun saveSchedule() {
        if (!start.after(Calendar.getInstance())) {
            Toast.makeText(this, AppStringIds.can_not_select_past_time, Toast.LENGTH_SHORT).show()
            return
        }
        val duration = durationEdit.text.toString().toIntOrNull()
        if (duration == null || duration <= 0) {
            Toast.makeText(this, AppStringIds.scheduler_duration_alert_description, Toast.LENGTH_SHORT).show()
            return
        }
        if (!ExactAlarmHelper.canScheduleExactAlarms(this)) {
            Toast.makeText(this, AppStringIds.exact_alarm_permission_needed, Toast.LENGTH_LONG).show()
            return
        }
        val face = if (findViewById<RadioButton>(IdResources.radioFront).isChecked) "FRONT" else "BACK"
        val database = ScheduleDatabaseHelper(applicationContext)
        // A new schedule is pending ("2") until its alarm fires.
        val schedule = database.addSchedule(
            Schedule(0, dateText.text.toString(), timeText.text.toString(), duration, face, "2")
        )
        val alarmIntent = ScheduleAlarmIntents.createIntent(this, schedule, ScheduleAlarmIntents.flags)
        if (!AlarmRegistry.scheduleAlarm(this, alarmIntent, schedule.requestCode, start.timeInMillis)) {
            // Without an alarm the schedule will not run, so it is no longer counted as pending.
            database.setStatus(schedule.id, "1")
            Toast.makeText(this, AppStringIds.scheduler_could_not_set, Toast.LENGTH_LONG).show()
            return
        }
        setResult(RESULT_OK)
        finish()
    }
}
