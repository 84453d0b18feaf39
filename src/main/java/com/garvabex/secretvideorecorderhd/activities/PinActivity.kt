package com.garvabex.secretvideorecorderhd.activities

import android.app.ActivityManager
import android.os.Build
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.garvabex.secretvideorecorderhd.RecordingService
import unnamed.IdResources
import unnamed.LayoutResources
import unnamed.LockConfig
import unnamed.LockFragment
import unnamed.PermissionHelper
import unnamed.PreferencesUtils
import unnamed.AppStringIds

/**
 * Full-screen PIN lock screen.
 *
 * Wraps [LockFragment] and handles the "create", "enter" and "delete" flows;
 * the delete flow is selected by the boolean `deletePin` intent extra.
 */
class PinActivity : AppCompatActivity() {

    /**
     * Set once in onCreate from the intent. It picks the delete flow in the subtitle, the success
     * toasts and doAction().
     */
    private var deletePin: Boolean = false

    /** Fired when the user creates a new PIN. */
    private val codeCreateListener = LockFragment.CodeCreateListener { code ->
        Toast.makeText(this, getString(AppStringIds.pin_toast_set), Toast.LENGTH_SHORT).show()
        PreferencesUtils.savePin(this, code)
        doAction()
    }

    /** Handles the results of PIN and fingerprint login attempts. */
    private val loginListener: LockFragment.LoginListener =
        object : LockFragment.LoginListener {
            override fun onCodeInputSuccessful() {
                if (deletePin) {
                    Toast.makeText(
                        this@PinActivity,
                        getString(AppStringIds.pin_toast_removed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                doAction()
            }

            override fun onFingerprintSuccessful() {
                if (deletePin) {
                    Toast.makeText(
                        this@PinActivity,
                        getString(AppStringIds.pin_toast_removed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                doAction()
            }

            override fun onPinLoginFailed() {
                Toast.makeText(
                    this@PinActivity,
                    getString(AppStringIds.pin_toast_incorrect),
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onFingerprintLoginFailed() {
                Toast.makeText(
                    this@PinActivity,
                    getString(AppStringIds.pin_toast_fingerprint_failed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)

        setContentView(LayoutResources.activity_pin_code)
        val root = findViewById<View>(IdResources.container_view)
        root?.let {
            EdgeToEdgeUtil.applyTopInsetPadding(it)
            EdgeToEdgeUtil.applyBottomInsetPadding(it, false)
        }

        // A missing intent, missing extras or an absent key all mean false, which is the normal
        // create/enter flow.
        deletePin = intent?.extras?.getBoolean("deletePin") ?: false
        showLockScreenFragment()
        // Once all permissions are granted, the recording service is started if it is not already
        // running.
        PermissionHelper.checkAllPermissions(this) { granted ->
            if (granted) ensureRecordingServiceStarted()
        }
    }

    /**
     * Back sends the whole task to the background instead of finishing. The lock cannot be
     * dismissed this way, and no result is set.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    // -------------------------------------------------------------------------
    // Fragment setup
    // -------------------------------------------------------------------------

    /**
     * Configures and inserts [LockFragment] into the container.
     *
     * The PIN mode is determined by whether a PIN already exists in storage:
     *  - No stored PIN → create mode (user sets a new 4-digit code)
     *  - Stored PIN present → enter mode (user unlocks with the existing code)
     *
     * Title/subtitle text reflects whether the session is creating a PIN,
     * entering one, or deleting one.
     */
    private fun showLockScreenFragment() {
        // An empty stored PIN counts as no PIN, so this selects create mode.
        val hasPin = PreferencesUtils.getPin(this).isNotEmpty()

        val title = when {
            hasPin -> getString(AppStringIds.pin_enter_title)
            else   -> getString(AppStringIds.pin_create_title)
        }
        // deletePin wins over hasPin for the subtitle only. The title depends on hasPin alone.
        val subtitle = when {
            deletePin -> getString(AppStringIds.pin_remove_subtitle)
            hasPin    -> getString(AppStringIds.pin_enter_subtitle)
            else      -> getString(AppStringIds.pin_create_subtitle)
        }

        // Flag 1 checks an existing PIN, flag 0 creates a new one.
        val config = LockConfig.Builder(this)
            .title(title)
            .subtitle(subtitle)
            .setDigits(4)
            .apply {
                if (hasPin) setFlags(1) else setFlags(0)
            }
            .build()

        val lockFragment = LockFragment().apply {
            setConfig(config)
            setCodeCreateListener(this@PinActivity.codeCreateListener)
            // The login listener and stored PIN are attached only in enter mode. In create mode
            // only codeCreateListener can fire.
            if (hasPin) {
                setPin(PreferencesUtils.getPin(this@PinActivity))
                setLoginListener(this@PinActivity.loginListener)
            }
        }

        // replace() leaves one LockFragment in the container, even when onCreate runs again after
        // recreation.
        supportFragmentManager.beginTransaction()
            .replace(IdResources.container_view, lockFragment)
            .commit()
    }

    // -------------------------------------------------------------------------
    // Action after successful auth
    // -------------------------------------------------------------------------

    private fun doAction() {
        // The delete flow sets no result, so the caller receives RESULT_CANCELED. Only the
        // enter/create flow returns RESULT_OK with PIN_ENTERED_CORRECTLY.
        if (deletePin) {
            // Turn the PIN lock off and clear the stored PIN.
            PreferencesUtils.getPreferences(this).edit {
                putBoolean("key_pin_code", false)
            }
            PreferencesUtils.clearPin(this)
        } else {
            // Signal to the caller that authentication succeeded.
            setResult(RESULT_OK, Intent().putExtra(PIN_ENTERED_CORRECTLY, true))
        }
        finish()
    }

    /**
     * Started only when not already running. From Oreo on, a service started with
     * startForegroundService must call startForeground soon after starting, or the system stops
     * it.
     */
    private fun ensureRecordingServiceStarted() {
        if (!isServiceRunning(RecordingService::class.java)) {
            val serviceIntent = Intent(this, RecordingService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent)
            } else {
                startService(serviceIntent)
            }
        }
    }

    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        // If ActivityManager is unavailable, the service is treated as not running, which leads to
        // starting it.
        val manager = getSystemService(ACTIVITY_SERVICE) as? ActivityManager ?: return false
        // MAX_VALUE places no cap on the list. On newer Android, getRunningServices returns only
        // this app's own services, which is all this check needs.
        return manager.getRunningServices(Integer.MAX_VALUE)
            .any { serviceClass.name == it.service.className }
    }

    // -------------------------------------------------------------------------
    // Companion
    // -------------------------------------------------------------------------

    companion object {
        /** Returned to the caller as a boolean extra when authentication succeeds. */
        const val PIN_ENTERED_CORRECTLY = "pin_entered_correctly"
    }
}
