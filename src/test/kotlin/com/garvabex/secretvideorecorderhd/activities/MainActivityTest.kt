package com.garvabex.secretvideorecorderhd.activities

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.RecordingService
import com.garvabex.secretvideorecorderhd.grantAllPermissions
import com.garvabex.secretvideorecorderhd.pumpUntil
import com.garvabex.secretvideorecorderhd.fragments.FilesFragment
import com.garvabex.secretvideorecorderhd.fragments.RecordFragment
import com.garvabex.secretvideorecorderhd.fragments.SettingsFragment
import com.garvabex.secretvideorecorderhd.room.AppDatabase
import com.garvabex.secretvideorecorderhd.room.RecordingDatabase
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CloudFilesFragment
import unnamed.IdResources
import unnamed.PreferencesUtils
import unnamed.RecorderSettingsFragment2

/** The main screen once terms are accepted and permissions granted: its tabs, the PIN gate, billing, the storage folder, the app icon. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun acceptTermsAndGrantPermissions() {
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        PreferencesUtils.setTermsAccepted(app, true)
        grantAllPermissions(app)
        // The main screen binds the recording service once permissions are granted.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RecordingService::class.java), service.get().onBind(null))
    }

    private val service = Robolectric.buildService(RecordingService::class.java).create()

    @After
    fun closeDatabase() {
        service.destroy()
        AppDatabase.getInstance()?.close()
        AppDatabase.setInstance(null)
    }

    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shownTab(main: MainActivity) = main.getFragment(main.currentPage)

    @Test
    fun mainScreenShowsTheRecordTab() {
        val main = controller.get()
        idle()
        assertFalse(main.isFinishing)
        assertEquals(0, main.currentPage)
        assertTrue(shownTab(main) is RecordFragment)
        assertTrue(main.findViewById<View>(R.id.pager).isShown)
    }

    @Test
    fun eachBottomBarItemOpensItsTab() {
        val main = controller.get()
        for ((item, tab) in listOf(R.id.nav_files to FilesFragment::class.java, R.id.nav_cloud to CloudFilesFragment::class.java,
                R.id.nav_more to SettingsFragment::class.java, R.id.nav_record to RecordFragment::class.java)) {
            main.findViewById<View>(item).performClick()
            idle()
            assertTrue("$tab", tab.isInstance(shownTab(main)))
            assertTrue(shownTab(main)!!.isResumed)
        }
    }

    @Test
    fun withAPinSetThePinScreenComesFirstAndTheTabsAfterTheRightPin() {
        PreferencesUtils.savePin(app, "1234")
        val main = controller.get()
        val ask = shadowOf(main).nextStartedActivityForResult
        assertEquals(PinActivity::class.java.name, ask.intent.component!!.className)
        controller.pause().stop()
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, Intent().putExtra("pin_entered_correctly", true))
        controller.restart().resume()
        idle()
        assertNull(shadowOf(main).nextStartedActivityForResult)
        assertTrue(shownTab(main) is RecordFragment)
    }

    @Test
    fun removeAdsStartsThePurchaseAndTheAppStaysUnpaid() {
        val main = controller.get()
        main.purchase()
        idle()
        assertFalse(main.isPurchased())
    }

    /** A folder holding one small MP4. */
    private fun folderWithAClip() = File(app.filesDir, "picked").apply { mkdirs() }.also { dir ->
        fun box(type: String, size: Int) = ByteArray(size).also { it[3] = size.toByte(); type.toByteArray().copyInto(it, 4) }
        File(dir, "Clip_1.mp4").writeBytes(box("ftyp", 24) + box("moov", 100) + box("mdat", 120))
    }

    /** The folder picker started from [host] answers with [dir]; the folder is stored and the library re-synced. */
    private fun pickAndExpectResync(host: Activity, dir: File) {
        val pick = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.action)
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(dir.path)))
        assertEquals(dir.path, PreferencesUtils.getPreferences(app).getString("key_current_storage_dir", null))
        pumpUntil { stored().isNotEmpty() }
        assertEquals("Clip_1.mp4", stored().single().name)
    }

    @Test
    fun choosingAStorageFolderStoresItAndResyncsTheLibrary() {
        val dir = folderWithAClip()
        val main = controller.get()
        main.openDocumentTree()
        pickAndExpectResync(main, dir)
    }

    /** The settings screen as the More tab opens it. */
    private fun settingsScreen(): RecorderSettingsFragment2 {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        return settings.supportFragmentManager.findFragmentById(IdResources.content_frame) as RecorderSettingsFragment2
    }

    @Test
    fun saveLocationInSettingsPicksTheStorageFolder() {
        val dir = folderWithAClip()
        controller.get()
        val screen = settingsScreen()
        screen.findPreference<Preference>("key_current_storage_dir")!!.performClick()
        pickAndExpectResync(screen.requireActivity(), dir)
    }

    @Test
    fun choosingTheDefaultIconAgainLeavesOnlyTheDefaultLauncherEntry() {
        fun choose(icon: String) { settingsScreen().findPreference<ListPreference>("key_app_icon")!!.value = icon }
        fun state(i: Int) = app.packageManager.getComponentEnabledSetting(ComponentName(app, "com.garvabex.secretvideorecorderhd.activities.IconAlias$i"))
        choose("4")
        controller.get()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(4))
        choose("1")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(listOf(PackageManager.COMPONENT_ENABLED_STATE_ENABLED) + List(7) { PackageManager.COMPONENT_ENABLED_STATE_DISABLED }, (1..8).map(::state))
    }

    private fun stored() = runBlocking { RecordingDatabase(app).observeRecordings(true).first() }
}
