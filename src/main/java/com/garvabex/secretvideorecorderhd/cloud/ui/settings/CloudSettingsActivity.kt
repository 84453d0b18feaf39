/*
 * Lets the user choose a cloud provider (Drive, Dropbox or none), runs that provider's sign-in
 * when needed, and returns the choice to the caller. A tap marks the row and locks the controls,
 * then either finishes at once when already authorized or starts sign-in. Drive's outcome arrives
 * through the activity-result launcher; Dropbox's is checked in onResume once the user comes back.
 * The finishing flag makes the selection and exit paths do nothing once a provider has been saved.
 */
package com.garvabex.secretvideorecorderhd.cloud.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.garvabex.secretvideorecorderhd.activities.EdgeToEdgeUtil
import unnamed.AppStringIds
import unnamed.CloudProvider
import unnamed.CloudProviderResolver
import unnamed.CloudSettingsBinding
import unnamed.CloudSettingsViewModel
import unnamed.DriveAuthManager
import unnamed.DropboxAuth

class CloudSettingsActivity : AppCompatActivity() {

    private lateinit var binding: CloudSettingsBinding

    private val viewModel: CloudSettingsViewModel by viewModels()

    /**
     * Drives only the check marks; finishWithSelection receives the provider separately.
     */
    private var selected: CloudProvider? = null
    /**
     * Set once in finishWithSelection and never cleared; cancelAndFinish does not set it.
     */
    private var finishing = false
    /**
     * True from Dropbox startAuth until the next onResume, and kept in saved state so it survives
     * recreation while the user is away signing in.
     */
    private var dbxPending = false

    /**
     * Registered as a property initializer, before the activity starts, as the result API
     * requires. On failure selected is still DRIVE, so the Drive check mark stays while the
     * controls unlock.
     */
    private val authLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        if (DriveAuthManager.saveTokenFromIntent(this, result.data)) {
            finishWithSelection(CloudProvider.DRIVE)
        } else {
            Toast.makeText(this, AppStringIds.cloud_auth_failed, Toast.LENGTH_SHORT).show()
            setUiInteractive(true)
            updateSelectionUi()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)

        binding = CloudSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EdgeToEdgeUtil.applyBottomInsetPadding(binding.rootLayout, true)
        EdgeToEdgeUtil.applyTopInsetPadding(binding.toolbarContainer)

        dbxPending = savedInstanceState?.getBoolean(STATE_DBX_PENDING, false) ?: false

        selected = loadInitialSelection()
        updateSelectionUi()

        binding.driveRow.setOnClickListener { onSelectDrive() }
        binding.chooseDrive.setOnClickListener { onSelectDrive() }

        binding.dropboxRow.setOnClickListener { onSelectDropbox() }
        binding.chooseDropbox.setOnClickListener { onSelectDropbox() }

        binding.noneRow.setOnClickListener { onSelectNone() }
        binding.chooseNone.setOnClickListener { onSelectNone() }

        binding.backButton.setOnClickListener { cancelAndFinish() }
        binding.cancelButton.setOnClickListener { cancelAndFinish() }
    }

    override fun onResume() {
        super.onResume()

        // Without this, resuming after a finish would unlock the controls again.
        if (finishing) return

        // A started Dropbox link is completed when the user comes back to this screen.
        if (dbxPending) {
            val success = DropboxAuth.completeAuth(this)
            // Cleared before branching so a failed completion is not retried on later resumes.
            dbxPending = false

            if (success) {
                finishWithSelection(CloudProvider.DROPBOX)
            } else {
                setUiInteractive(true)
                updateSelectionUi()
            }
        } else {
            // Also unlocks controls left disabled by a selection that did not finish.
            setUiInteractive(true)
            updateSelectionUi()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_DBX_PENDING, dbxPending)
    }

    private fun onSelectDrive() {
        if (finishing) return
        selected = CloudProvider.DRIVE
        updateSelectionUi()
        setUiInteractive(enabled = false)

        // When this returns false the controls stay locked until authLauncher's callback or
        // onResume unlocks them.
        if (DriveAuthManager.isAuthorizedOrRequest(this, authLauncher)) {
            finishWithSelection(CloudProvider.DRIVE)
        }
    }

    private fun onSelectDropbox() {
        if (finishing) return
        selected = CloudProvider.DROPBOX
        updateSelectionUi()
        setUiInteractive(enabled = false)

        if (DropboxAuth.isLinked(this)) {
            finishWithSelection(CloudProvider.DROPBOX)
            return
        }

        // Must be set before startAuth so the resume after returning completes the link.
        dbxPending = true
        DropboxAuth.startAuth(this, getString(AppStringIds.dropbox_app_key))
    }

    private fun onSelectNone() {
        if (finishing) return
        selected = CloudProvider.NONE
        updateSelectionUi()
        setUiInteractive(enabled = false)
        finishWithSelection(CloudProvider.NONE)
    }

    /**
     * Guarded so a late auth callback cannot save or set a result twice.
     */
    private fun finishWithSelection(provider: CloudProvider) {
        if (finishing) return
        finishing = true

        viewModel.saveProvider(provider)

        // Stores the enum name, the same form loadInitialSelection parses with valueOf.
        val data = Intent().putExtra(EXTRA_SELECTED_PROVIDER, provider.name)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Leaves the view model untouched, so the saved provider is unchanged.
     */
    private fun cancelAndFinish() {
        if (finishing) return
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun updateSelectionUi() {
        binding.selectedDriveCheck.visibility = if (selected == CloudProvider.DRIVE) View.VISIBLE else View.GONE
        binding.selectedDropboxCheck.visibility = if (selected == CloudProvider.DROPBOX) View.VISIBLE else View.GONE
        binding.selectedNoneCheck.visibility = if (selected == CloudProvider.NONE) View.VISIBLE else View.GONE
    }

    /**
     * Rows get both isEnabled and isClickable cleared so their click listeners stop firing.
     */
    private fun setUiInteractive(enabled: Boolean) {
        binding.chooseDrive.isEnabled = enabled
        binding.chooseDropbox.isEnabled = enabled
        binding.chooseNone.isEnabled = enabled

        binding.driveRow.isEnabled = enabled
        binding.dropboxRow.isEnabled = enabled
        binding.noneRow.isEnabled = enabled

        binding.driveRow.isClickable = enabled
        binding.dropboxRow.isClickable = enabled
        binding.noneRow.isClickable = enabled
    }

    private fun loadInitialSelection(): CloudProvider {
        // Lookup order is intent extra, view model value, resolver, then current auth state.
        val passed = intent.getStringExtra(EXTRA_SELECTED_PROVIDER)
        if (passed != null) {
            // The return exits loadInitialSelection directly; an unknown name such as "foo" makes
            // valueOf throw, runCatching swallows it, and the lookup falls through to the view
            // model.
            runCatching { return CloudProvider.valueOf(passed) }
        }

        val fromVm = viewModel.selectedProvider.value
        if (fromVm != null) return fromVm

        val resolved = CloudProviderResolver(this).resolve()
        if (resolved != null) return resolved

        // Drive is tested first, so when both Drive and Dropbox are authorized the result is
        // DRIVE.
        return when {
            DriveAuthManager.isAuthorized(this) -> CloudProvider.DRIVE
            DropboxAuth.isLinked(this) -> CloudProvider.DROPBOX
            else -> CloudProvider.NONE
        }
    }

    companion object {
        private const val STATE_DBX_PENDING: String = "state_dbx_pending"

        private const val EXTRA_SELECTED_PROVIDER: String = "extra_selected_provider"
    }
}
