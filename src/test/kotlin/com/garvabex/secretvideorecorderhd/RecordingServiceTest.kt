package com.garvabex.secretvideorecorderhd

import android.app.Activity
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.garvabex.secretvideorecorderhd.activities.SettingsActivity
import com.garvabex.secretvideorecorderhd.activities.TermsAndConditionsActivity
import com.garvabex.secretvideorecorderhd.fragments.RecordFragment
import com.garvabex.secretvideorecorderhd.room.RecordingDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.garvabex.secretvideorecorderhd.room.AppDatabase
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import unnamed.IdResources
import unnamed.PreferencesUtils
import unnamed.RecordingLibrarySync
import unnamed.RecordingViewModel
import unnamed.TriggerReason
import unnamed.VideoFileStatus
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecordingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = File(app.filesDir, "videos")
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun settings() {
        prefs.edit().putString("key_current_storage_dir", dir.path).commit()
        ShadowStatFs.registerStats(dir, 1_000_000, 1_000_000, 1_000_000)
    }

    @After
    fun closeDatabase() {
        AppDatabase.getInstance()?.close()
        AppDatabase.setInstance(null)
    }

    private fun service(): RecordingService {
        val service = Robolectric.buildService(RecordingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RecordingService::class.java), service.onBind(null))
        return service
    }

    private fun stored(): List<RecordingItem> = runBlocking { RecordingDatabase(app).observeRecordings(true).first() }

    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun recordTabStartsAndStopsARecordingSavedWhereTheSettingsSay() {
        val service = service()
        val saved = stored().size
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = RecordFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val button = fragment.requireView().findViewById<Button>(R.id.btnRecord)!!
        pumpUntil { fragment.recordingService != null }
        button.performClick()
        pumpUntil { service.isRecordingRunning }
        advance(2)
        button.performClick()
        pumpUntil { stored().size == saved + 1 }
        val file = File(stored().first().filePath)
        assertEquals(dir, file.parentFile)
        // The camera wrote a playable MP4, so the Files tab's sync keeps it and the tab lists it with its size.
        assertEquals(VideoFileStatus.Ok, runBlocking { VideoFileStatus.classifyPath(app, file.path) })
        runBlocking { RecordingLibrarySync.syncLocked(app) }
        assertEquals(file.length(), runBlocking { RecordingViewModel(app).items.first() }.single { it.filePath == file.path }.size)
    }

    @Test
    fun oneTouchLauncherEntryStartsAndStopsARecordingOnceTermsAndPermissionsAreGiven() {
        val entry = app.packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
            .single { it.loadLabel(app.packageManager) == app.getString(R.string.one_touch_recorder) }.activityInfo
        fun tap() = Robolectric.buildActivity(Class.forName(entry.name).asSubclass(Activity::class.java)).setup().get()
            .also { assertTrue(it.isFinishing); shadowOf(Looper.getMainLooper()).idle() }
        fun command() = tap().let { a -> generateSequence { shadowOf(a).nextStartedService }.last { it.component?.className == RecordingService::class.java.name } }
        // Fresh install: the tap opens the main screen, which shows the terms.
        val open = shadowOf(tap()).nextStartedActivity
        val main = Robolectric.buildActivity(Class.forName(open.component!!.className).asSubclass(Activity::class.java), open).setup().get()
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == TermsAndConditionsActivity::class.java.name })

        PreferencesUtils.setTermsAccepted(app, true)
        grantAllPermissions(app)
        val service = service()
        val saved = stored().size
        service.onStartCommand(command(), 0, 1)
        pumpUntil { service.isRecordingRunning }
        assertEquals(TriggerReason.ONE_TOUCH, service.recordingState.triggerReason)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        advance(2)
        service.onStartCommand(command(), 0, 2)
        pumpUntil { !service.isRecordingRunning && stored().size == saved + 1 }
    }

    @Test
    fun notificationShowsWhileRecordingAndItsStopActionStops() {
        val service = service()
        val saved = stored().size
        service.startVideoRecording()
        pumpUntil { service.isRecordingRunning }
        val notification: Notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        val stop = shadowOf(notification.actions[0].actionIntent).savedIntent
        service.onStartCommand(stop, 0, 1)
        pumpUntil { shadowOf(service).isForegroundStopped && stored().size == saved + 1 }
    }

    /** The video recorder's settings screen, as More -> Settings opens it. */
    private fun videoSettings(): PreferenceFragmentCompat {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)
            .putExtra(SettingsActivity.EXTRA_SCREEN_TYPE, SettingsActivity.SCREEN_VIDEO)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(IdResources.content_frame) as PreferenceFragmentCompat
    }

    private fun powerPresses(count: Int) = repeat(count) { app.sendBroadcast(Intent(if (it % 2 == 0) Intent.ACTION_SCREEN_OFF else Intent.ACTION_SCREEN_ON)) }

    @Test
    fun powerKeySwitchedOnInSettingsWhileTheServiceRunsStartsAndStopsRecordingWithTheSetPressCountUntilSwitchedOffAndAgainOnceSwitchedBackOn() {
        val service = service()
        val saved = stored().size
        val settings = videoSettings()
        val power = settings.findPreference<SwitchPreferenceCompat>("key_enable_power_button")!!
        power.performClick()
        settings.findPreference<ListPreference>("key_power_button_press_count")!!.value = "2"
        powerPresses(2)
        pumpUntil { service.isRecordingRunning }
        advance(3)
        powerPresses(2)
        // The stop is over once the saved recording is listed and the state is idle again.
        pumpUntil { !service.isRecordingRunning && stored().size == saved + 1 && service.recordingState.isIdle }
        power.performClick()
        advance(3)
        powerPresses(2)
        advance(3)
        assertTrue(service.recordingState.isIdle)
        power.performClick()
        powerPresses(2)
        pumpUntil { service.isRecordingRunning }
        advance(3)
        powerPresses(2)
        pumpUntil { !service.isRecordingRunning && stored().size == saved + 2 }
    }

    @Test
    // RecordingState measures the length with System.currentTimeMillis, which follows the looper's clock in instrumented classes only.
    @Config(instrumentedPackages = ["unnamed"])
    fun lengthAndRepeatSetInSettingsWhileTheServiceRunsTakeEffectOnTheNextRecording() {
        val service = service()
        val saved = stored().size
        val settings = videoSettings()
        settings.findPreference<ListPreference>("key_recording_duration")!!.value = "1"
        settings.findPreference<ListPreference>("key_repeat_recording")!!.value = "2"
        service.startVideoRecording()
        pumpUntil { service.isRecordingRunning }
        advance(61)
        pumpUntil { service.isRecordingRunning && stored().size == saved + 1 }
        advance(61)
        pumpUntil { !service.isRecordingRunning && stored().size == saved + 2 }
    }

    @Test
    fun lowBatteryStopsTheRecording() {
        val service = service()
        val saved = stored().size
        service.startVideoRecording()
        pumpUntil { service.isRecordingRunning }
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 2).putExtra(BatteryManager.EXTRA_SCALE, 100))
        advance(31)
        pumpUntil { !service.isRecordingRunning && stored().size == saved + 1 }
    }
}
