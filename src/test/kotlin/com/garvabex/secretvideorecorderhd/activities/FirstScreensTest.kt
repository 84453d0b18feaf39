package com.garvabex.secretvideorecorderhd.activities

import android.Manifest
import android.content.Intent
import android.provider.Settings
import com.garvabex.secretvideorecorderhd.grantAllPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.IdResources
import unnamed.PreferencesUtils

/** The terms and permission screens that come before the main screen. */
@RunWith(RobolectricTestRunner::class)
class FirstScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun acceptingTermsOpensPermissionsAndDecliningAsksToUninstall() {
        // The terms screen rotates its subtitles with endless fades; with animations off it swaps them on a timer.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val terms = Robolectric.setupActivity(TermsAndConditionsActivity::class.java)
        terms.findViewById<android.view.View>(IdResources.cancelTerms).performClick()
        val uninstall = shadowOf(terms).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, uninstall.action)
        assertEquals("package:" + app.packageName, uninstall.dataString)

        terms.findViewById<android.view.View>(IdResources.acceptTerms).performClick()
        assertTrue(PreferencesUtils.isTermsAccepted(app))
        assertEquals(PermissionActivity::class.java.name, shadowOf(terms).nextStartedActivity.component!!.className)
        assertTrue(terms.isFinishing)
    }

    @Test
    fun permissionsAreAskedForThenTheLaunchScreenOpens() {
        val screen = Robolectric.setupActivity(PermissionActivity::class.java)
        screen.findViewById<android.view.View>(IdResources.button_agree).performClick()
        assertTrue(shadowOf(screen).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))

        grantAllPermissions(app)
        screen.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, next.component)
        assertTrue(screen.isFinishing)
    }
}
