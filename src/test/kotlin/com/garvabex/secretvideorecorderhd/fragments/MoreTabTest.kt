package com.garvabex.secretvideorecorderhd.fragments

import android.provider.Settings
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.activities.AboutActivity
import com.garvabex.secretvideorecorderhd.activities.MainActivity
import com.garvabex.secretvideorecorderhd.activities.RecoverRecordingsActivity
import com.garvabex.secretvideorecorderhd.activities.ReferralActivity
import com.garvabex.secretvideorecorderhd.activities.SchedulerActivity
import com.garvabex.secretvideorecorderhd.activities.ScreenRecorderActivity
import com.garvabex.secretvideorecorderhd.activities.SettingsActivity
import com.garvabex.secretvideorecorderhd.activities.TrashActivity
import com.garvabex.secretvideorecorderhd.room.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.PreferencesUtils

/** The More tab in MainActivity: each row opens the screen it names. */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun closeDatabase() {
        AppDatabase.getInstance()?.close()
        AppDatabase.setInstance(null)
    }

    @Test
    fun eachRowOpensItsScreen() {
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        PreferencesUtils.setTermsAccepted(app, true)
        val main = Robolectric.setupActivity(MainActivity::class.java)
        main.findViewById<android.view.View>(R.id.nav_more).performClick()
        ShadowLooper.idleMainLooper()
        val more = main.getFragment(main.currentPage) as SettingsFragment
        val rows = mapOf(
            R.id.settings_container to SettingsActivity::class.java,
            R.id.scheduler_container to SchedulerActivity::class.java,
            R.id.trash_container to TrashActivity::class.java,
            R.id.about_container to AboutActivity::class.java,
            R.id.refer_friends_row to ReferralActivity::class.java,
            R.id.screen_recorder_button to ScreenRecorderActivity::class.java,
            R.id.recover_button to RecoverRecordingsActivity::class.java,
        )
        for ((row, screen) in rows) {
            more.requireView().findViewById<android.view.View>(row).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
    }
}
