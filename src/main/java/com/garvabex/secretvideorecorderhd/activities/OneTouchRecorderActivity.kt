package com.garvabex.secretvideorecorderhd.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.garvabex.secretvideorecorderhd.RecordingService
import unnamed.PermissionHelper
import unnamed.PreferencesUtils

/** The one-touch launcher entry: each tap starts or stops a recording in the service and shows no screen. */
class OneTouchRecorderActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Until the terms are accepted and the permissions granted, the main screen takes the user through them.
        PermissionHelper.checkAllPermissions(this) { granted ->
            if (granted && PreferencesUtils.isTermsAccepted(this)) {
                ContextCompat.startForegroundService(
                    this, Intent(this, RecordingService::class.java).putExtra("KEY_COMMAND", "KEY_ONE_TOUCH_RECORDING")
                )
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
        }
        finish()
    }
}
