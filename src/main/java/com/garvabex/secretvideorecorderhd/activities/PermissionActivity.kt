/*
 * Shows a permission-consent screen and moves on to the app's main screen once every permission
 * checked by PermissionHelper is granted. The agree button starts the helper's request flow.
 * Activity results, permission results and onResume are all passed back to the helper so it can
 * continue or re-check. onStart also checks on its own, so a user who has already granted
 * everything skips straight ahead. goNext is guarded by isStopped, so a grant that arrives after
 * onStop does not launch anything.
 */
package com.garvabex.secretvideorecorderhd.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.garvabex.secretvideorecorderhd.util.CrashlyticsLogger
import unnamed.AnalyticsLogger
import unnamed.DrawableRes
import unnamed.IdResources
import unnamed.LayoutResources
import unnamed.PermissionHelper

class PermissionActivity : BaseSplitActivity() {
    /**
     * Set true in onStop and false in onStart; while true, goNext returns without launching or
     * finishing.
     */
    private var isStopped = false
    private lateinit var agreeButton: Button

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PermissionHelper.onActivityResult(this, requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_permission)
        val root = findViewById<View>(IdResources.root)
        EdgeToEdgeUtil.applyBottomInsetPadding(root, true)
        window.setBackgroundDrawableResource(DrawableRes.white_bg)
        agreeButton = findViewById(IdResources.button_agree)
        agreeButton.setOnClickListener {
            PermissionHelper.show(this, object : PermissionHelper.PermissionCallback {
                override fun onAllGranted() {
                    AnalyticsLogger.logEvent("permissions_granted")
                    goNext()
                }
                override fun onDenied(missing: List<String>) {
                    // Only the number of missing permissions is logged, not their names; the
                    // helper then re-checks and shows what is still missing.
                    AnalyticsLogger.logEventWithPairs("permissions_denied", "missing_count" to missing.size)
                    PermissionHelper.checkAndShowMissingPermissions(this@PermissionActivity)
                }
            })
        }
        // Below Android 10 the storage permission row is made visible; from Android 10 on it keeps
        // the visibility set in the layout. The safe call skips this if the view is absent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) findViewById<View>(IdResources.storage_permission)?.visibility = View.VISIBLE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.handleRequestPermissionsResult(this, requestCode)
    }

    override fun onResume() {
        super.onResume()
        PermissionHelper.checkPendingGrant(this)
    }

    override fun onStart() { super.onStart(); isStopped = false
        // A true result means everything is already granted, so the screen is skipped on every
        // start, including a return from settings.
        PermissionHelper.checkAllPermissions(this) { if (it) goNext() }
    }
    override fun onStop() { super.onStop(); isStopped = true }
    private fun goNext() { if (isStopped) return
        var i = packageManager.getLaunchIntentForPackage(packageName)
        // The app's launch intent is preferred and gets CLEAR_TOP; if the package manager returns
        // null, an explicit MainActivity intent is used instead.
        if (i != null) i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) else i = Intent(this, MainActivity::class.java)
        // If the first launch throws, MainActivity is tried directly; a second failure is only
        // logged.
        try { startActivity(i) } catch (e: Exception) { try { startActivity(Intent(this, MainActivity::class.java)) } catch (t: Exception) { CrashlyticsLogger.logInfoException("goNext launch failed", t) } }
        // Runs whether or not either launch succeeded, so this screen always closes once goNext
        // gets past the isStopped check.
        finish()
    }
}
