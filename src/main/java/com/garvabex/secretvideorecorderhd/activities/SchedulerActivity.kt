/*
 * Shows the stored recording schedules in a list and lets the user add one or cancel them all.
 * populateSchedule reads every schedule from ScheduleDatabaseHelper, installs a fresh adapter and
 * shows the empty-state view when there are none. It runs on creation, on each onStart, after an
 * add that returns RESULT_OK and after cancel-all. Adding starts AddSchedulerActivity through a
 * result launcher. Cancel-all first asks for confirmation, then cancels each schedule's alarm and
 * clears the table. onStart may also show a battery-optimization dialog once, gated by a stored
 * start count.
 */
package com.garvabex.secretvideorecorderhd.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvabex.secretvideorecorderhd.view.WrapContentLinearLayoutManager
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import unnamed.AlarmRegistry
import unnamed.AppStringIds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import unnamed.LayoutResources
import unnamed.MenuIds
import unnamed.BatteryOptimizationHelper
import unnamed.IdResources
import unnamed.Schedule
import unnamed.ScheduleAdapter
import unnamed.ScheduleAlarmIntents
import unnamed.ScheduleDatabaseHelper
import unnamed.SdkCheck
import unnamed.StoragePathResolver

class SchedulerActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var noScheduleView: View
    private lateinit var databaseHelper: ScheduleDatabaseHelper
    /**
     * Holds the list most recently read from the database and is reassigned on each
     * populateSchedule, so at that moment it is the same list the adapter was given.
     */
    private var schedules=ArrayList<Schedule>()

    companion object {
        // Extra key and its two values tell AddSchedulerActivity whether to add or edit; this
        // activity only ever sends the add value.
        const val SCHEDULE_INTENT="schedule_intent"
        const val SCHEDULE_INTENT_ADD="schedule_intent_add"
        const val SCHEDULE_INTENT_EDIT="schedule_intent_edit"
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. Only RESULT_OK refreshes the list and shows the toast, so a
     * cancelled add changes nothing on screen.
     */
    private val addScheduleLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            populateSchedule()
            Toast.makeText(this@SchedulerActivity, AppStringIds.schedule_created, Toast.LENGTH_SHORT).show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)
        setContentView(
            LayoutResources.activity_scheduler
        )

        val parent=findViewById<View>(IdResources.parent)
        EdgeToEdgeUtil.applyBottomInsetPadding(parent, addExtraSpacingForGestureNavigation = true)

        recyclerView=findViewById(IdResources.scheduler_view)
        noScheduleView=findViewById(IdResources.emptyContainer)
        databaseHelper=ScheduleDatabaseHelper(applicationContext)

        recyclerView.setHasFixedSize(true)
        val layoutManager: LinearLayoutManager = WrapContentLinearLayoutManager(applicationContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // With reverseLayout and stackFromEnd both true, the list is shown in reverse adapter
        // order: the last schedule returned by the database appears at the top.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()

        findViewById<Button>(IdResources.scheduleButton).setOnClickListener {
            val intent = Intent(this, AddSchedulerActivity::class.java).putExtra(SCHEDULE_INTENT, SCHEDULE_INTENT_ADD)
            addScheduleLauncher.launch(intent)
        }

        val toolbar = findViewById<MaterialToolbar>(IdResources.toolbar_container)
        EdgeToEdgeUtil.applyTopInsetPadding(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(MenuIds.menu_scheduler)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Returning true marks the cancel-all item as handled, and any other id returns
                // false so it is not consumed here.
                IdResources.action_cancel_all -> { confirmCancelAll(); true }
                else -> false
            }
        }

        populateSchedule()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The home item is routed through the back dispatcher so it follows the same path
                // as a system back press.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds a new adapter on every call instead of notifying the old one. With zero schedules the
     * empty container is shown, otherwise it is removed from layout with GONE.
     */
    private fun populateSchedule(){
        schedules = databaseHelper.schedules
        noScheduleView.visibility = if (schedules.isEmpty()) View.VISIBLE else View.GONE
        val adapter = ScheduleAdapter(this, schedules)
        recyclerView.adapter = adapter
    }

    private fun confirmCancelAll() {
        // Reads the database again rather than using the field, so the check matches the current
        // rows; an empty result shows a toast and no dialog opens.
        val schedules = databaseHelper.schedules
        if (schedules.isEmpty()) {
            Toast.makeText(this, AppStringIds.no_scheduled_recordings, Toast.LENGTH_SHORT).show()
            return
        }

        MaterialAlertDialogBuilder(this)
            .setTitle(AppStringIds.cancel_all_schedules_title)
            .setMessage(AppStringIds.cancel_all_schedules_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(AppStringIds.action_cancel_all_schedules) { dialog, _ ->
                cancelAllSchedules()
                dialog.dismiss()
            }
            .show()
    }

    private fun cancelAllSchedules() {
        try {
            for (schedule in databaseHelper.schedules) {
                // The intent is rebuilt from the schedule and cancelled with its requestCode, so
                // both must match what was used when the alarm was set for the cancel to reach
                // that alarm.
                val alarmIntent = ScheduleAlarmIntents.createIntent(this, schedule, ScheduleAlarmIntents.flags)
                AlarmRegistry.cancelAlarm(this, alarmIntent, schedule.requestCode)
            }
            // The table is cleared only after the loop has gone through every schedule; an
            // exception stops the loop, skips the clear and is reported to Crashlytics.
            databaseHelper.clearSchedules()
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        // The refresh and the toast run whether or not the try block finished.
        populateSchedule()
        Toast.makeText(this, AppStringIds.all_schedules_cancelled, Toast.LENGTH_SHORT).show()
    }

    override fun onStart() {
        super.onStart()
        populateSchedule()
        var starCount = StoragePathResolver.getStartCount(
            this
        )
        // The dialog appears only when the app is not exempt from battery optimization,
        // SdkCheck.isSupported() is true and the stored count is 0.
        if (!BatteryOptimizationHelper.isIgnoringBatteryOptimizations(this@SchedulerActivity)
            && SdkCheck.isSupported()
            && starCount== 0
        ) {
            val layoutInflater=layoutInflater
            // The count goes from 0 to 1 and is saved before the dialog opens, so every later
            // onStart sees 1 and skips the dialog.
            starCount=starCount + 1
            StoragePathResolver.setStartCount(
                this,
                starCount
            )
            schedules = databaseHelper.schedules
            BatteryOptimizationHelper.showIgnoreDialog(
                this@SchedulerActivity,
                layoutInflater,
                false
            )
        }
    }
}
