package com.garvabex.secretvideorecorderhd.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.IdResources
import unnamed.PreferencesUtils
import unnamed.ReferralManager

@RunWith(RobolectricTestRunner::class)
class ReferralTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before fun freshInstall() = FirebaseAuth.getInstance().signOut()

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun screen() = Robolectric.buildActivity(ReferralActivity::class.java).setup().also { settle() }.get()

    private fun open(link: String) = Robolectric.buildActivity(ReferralLandingActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().also { settle() }.get()

    private fun count(inviter: String) = FirebaseDatabase.getInstance().reference
        .child("referrals/byInviter/$inviter/count").get().result.getValue(Int::class.java)

    private fun newInstaller() {
        FirebaseAuth.getInstance().signOut()
        PreferencesUtils.getPreferences(context).edit().clear().commit()
    }

    @Test fun screenShowsInviteLinkWithUidAndNoProgress() {
        val first = screen()
        first.findViewById<Button>(IdResources.bt_invite).performClick()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val link = shadowOf(first).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals("https://play.google.com/store/apps/details?id=${context.packageName}&referrer=invitedby%3D$uid", link)
        val status = screen().findViewById<TextView>(IdResources.status_label).text.toString()
        assertTrue(status, status.startsWith("0 of 3"))
    }

    @Test fun landingLinkCreditsInviterOncePerInstaller() {
        val inviter = "friend" + System.nanoTime()
        val link = "${context.packageName}://invite?invitedby=$inviter"
        assertEquals(ReferralLandingActivity::class.java.name,
            context.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)), 0)!!.activityInfo.name)
        open(link)
        assertEquals(1, count(inviter))
        open(link)
        assertEquals(1, count(inviter))
    }

    @Test fun threeInstallsUnlockAdRemoval() {
        screen().findViewById<Button>(IdResources.bt_invite).performClick()
        val shown = screen()
        val inviter = FirebaseAuth.getInstance().currentUser!!.uid
        repeat(3) { newInstaller(); open("${context.packageName}://invite?invitedby=$inviter") }
        assertEquals(3, count(inviter))
        assertTrue(shown.findViewById<TextView>(IdResources.status_label).text.startsWith("3 of 3"))
        val button = shown.findViewById<Button>(IdResources.bt_invite)
        assertEquals("Remove ads", button.text.toString())
        button.performClick()
        assertTrue(PreferencesUtils.getPreferences(context).getBoolean(ReferralActivity.KEY_ADD_REMOVED_BY_INVITATION, false))
    }

    @Test fun landingLinkWithoutInviterDoesNothing() {
        val landing = open("${context.packageName}://invite")
        assertFalse(ReferralManager.INSTANCE.isAttributionDone(context))
        assertEquals(null, FirebaseDatabase.getInstance().reference
            .child("referrals/claims/" + FirebaseAuth.getInstance().currentUser!!.uid).get().result.value)
        assertEquals(PermissionActivity::class.java.name, shadowOf(landing).nextStartedActivity.component!!.className)
    }
}
