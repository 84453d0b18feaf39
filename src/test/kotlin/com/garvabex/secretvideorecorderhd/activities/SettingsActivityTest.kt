package com.garvabex.secretvideorecorderhd.activities

import android.content.Intent
import android.os.Looper
import androidx.appcompat.widget.SearchView
import androidx.preference.Preference
import org.robolectric.RuntimeEnvironment
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.IdResources
import unnamed.PreferencesUtils
import unnamed.RecorderSettingsFragment2

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private fun open(type: Int): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java)
            .putExtra(SettingsActivity.EXTRA_SCREEN_TYPE, type)).setup().get()

    private fun SettingsActivity.shown(): RecorderSettingsFragment2 {
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.findFragmentById(IdResources.content_frame) as RecorderSettingsFragment2
    }

    @Test
    fun changedSettingIsStoredUnderTheKeyTheRecorderReads() {
        val camera = open(SettingsActivity.SCREEN_CAMERA).shown()
        assertEquals("camera_settings", camera.preferenceScreen.key)
        camera.findPreference<Preference>("key_location")!!.performClick()
        assertTrue(PreferencesUtils.getPreferences(camera.requireContext()).getBoolean("key_location", false))
    }

    @Test
    fun nestedScreenOpensWithItsOwnType() {
        val activity = open(SettingsActivity.SCREEN_VIDEO)
        activity.shown().findPreference<Preference>("start_stop_settings")!!.performClick()
        val nested = activity.shown()
        assertEquals("start_stop_settings", nested.preferenceScreen.key)
        assertEquals(SettingsActivity.SCREEN_VIDEO, nested.screenType)
    }

    @Test
    fun searchFindsPreferenceByTitle() {
        val activity = open(SettingsActivity.SCREEN_DEFAULT)
        val fragment = activity.shown()
        val toolbar = activity.findViewById<MaterialToolbar>(IdResources.toolbar_container)
        (toolbar.menu.findItem(IdResources.action_search).actionView as SearchView).setQuery("gallery", false)
        assertTrue(fragment.findPreference<Preference>("show_videos_in_gallery")!!.isVisible)
        assertFalse(fragment.findPreference<Preference>("key_automatically_delete_old_files")!!.isVisible)
    }
}
