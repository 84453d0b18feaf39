package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import com.garvabex.secretvideorecorderhd.activities.PinActivity
import com.garvabex.secretvideorecorderhd.activities.SettingsActivity
import com.garvabex.secretvideorecorderhd.fragments.StorageAccess

/**
 * One preference screen of [SettingsActivity]. The screen type picks the nested screen shown as root
 * (the default type shows the whole tree); a nested screen opened from here gets its key as root.
 */
class RecorderSettingsFragment2 : PreferenceFragmentCompat() {

    // The picked folder becomes the storage folder under key_current_storage_dir, as the main screen
    // stores it; the main screen's listener on that key re-syncs the recording library.
    private val folderPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val handle = result.data?.let { StorageAccess.resolveHandle(requireContext(), it) }
        if (result.resultCode == Activity.RESULT_OK && handle != null) {
            StorageAccess.takePermission(requireContext(), result.data!!, handle)
            StorageAccess.persistHandle(requireContext(), handle)
        }
    }

    val screenType: Int
        get() = arguments?.getInt(SettingsActivity.EXTRA_SCREEN_TYPE, SettingsActivity.SCREEN_DEFAULT)
            ?: SettingsActivity.SCREEN_DEFAULT

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(requireArguments().getInt(ARG_XML), rootKey ?: ROOT_KEYS[screenType])
        // Turning the lock on creates a PIN; turning it off asks for the PIN and removes it.
        findPreference<Preference>("key_pin_code")?.setOnPreferenceChangeListener { _, enabled ->
            startActivity(Intent(requireContext(), PinActivity::class.java).putExtra("deletePin", enabled == false))
            true
        }
        // The save location row opens the system folder picker.
        findPreference<Preference>("key_current_storage_dir")?.setOnPreferenceClickListener {
            StorageDirPicker.openDocumentTree(this, folderPicker)
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString(SettingsActivity.EXTRA_SCROLL_TO_PREF_KEY)?.let { scrollToPreference(it) }
    }

    /** Shows only the preferences whose title holds [query], with the groups that lead to them. */
    fun filterPreferences(query: String) {
        filter(preferenceScreen ?: return, query.trim())
    }

    private fun filter(group: PreferenceGroup, query: String): Boolean {
        var any = false
        for (i in 0 until group.preferenceCount) {
            val pref = group.getPreference(i)
            val matches = query.isEmpty() || pref.title?.contains(query, ignoreCase = true) == true
            val shown = if (pref is PreferenceGroup) filter(pref, if (matches) "" else query) || matches else matches
            pref.isVisible = shown
            any = any || shown
        }
        return any
    }

    companion object {
        private const val ARG_XML = "xml_res"
        private val ROOT_KEYS = mapOf(
            SettingsActivity.SCREEN_CAMERA to "camera_settings",
            SettingsActivity.SCREEN_CLOUD to "cloud_settings",
            SettingsActivity.SCREEN_VIDEO to "video_settings",
        )

        fun newInstance(xmlRes: Int, screenType: Int) = RecorderSettingsFragment2().apply {
            arguments = bundleOf(ARG_XML to xmlRes, SettingsActivity.EXTRA_SCREEN_TYPE to screenType)
        }
    }
}
