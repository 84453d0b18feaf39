package com.garvabex.secretvideorecorderhd.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.IdResources
import unnamed.PreferencesUtils
import unnamed.ReferralManager

@RunWith(RobolectricTestRunner::class)
class ReferralTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before fun freshInstall() = FirebaseAuth.getInstance().signOut()

    /** Runs the main looper until sign-in (One Tap fails on a Play services thread, then anonymous) is done. */
    private fun settle() {
        for (i in 0..200) { shadowOf(Looper.getMainLooper()).idle(); if (FirebaseAuth.getInstance().currentUser != null) break; Thread.sleep(10) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun screen() = Robolectric.buildActivity(ReferralActivity::class.java).setup().also { settle() }.get()

    /** Opens the landing link as the installer signed in here; returns the screen it goes on to. */
    private fun land(query: String = ""): Intent {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.garvabex.secretvideorecorderhd://invite$query"))
        val landing = Robolectric.buildActivity(ReferralLandingActivity::class.java, link).setup().get()
        for (i in 0..200) { settle(); shadowOf(landing).peekNextStartedActivity()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("landing did not go on")
    }

    private fun claim(inviter: String) = land("?invitedby=$inviter")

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

    @Test fun claimCreditsInviterOncePerInstaller() {
        val inviter = "friend" + System.nanoTime()
        claim(inviter)
        assertEquals(1, count(inviter))
        claim(inviter)
        assertEquals(1, count(inviter))
    }

    @Test fun landingWithoutInviterCreditsNobodyAndGoesOn() {
        val before = FirebaseDatabase.getInstance().reference.child("referrals").get().result.value
        assertEquals(PermissionActivity::class.java.name, land().component!!.className)
        assertEquals(before, FirebaseDatabase.getInstance().reference.child("referrals").get().result.value)
        assertFalse(ReferralManager.INSTANCE.isAttributionDone(context))
    }

    @Test fun threeInstallsUnlockAdRemoval() {
        screen().findViewById<Button>(IdResources.bt_invite).performClick()
        val shown = screen()
        val inviter = FirebaseAuth.getInstance().currentUser!!.uid
        repeat(3) { newInstaller(); claim(inviter) }
        assertEquals(3, count(inviter))
        assertTrue(shown.findViewById<TextView>(IdResources.status_label).text.startsWith("3 of 3"))
        val button = shown.findViewById<Button>(IdResources.bt_invite)
        assertEquals("Remove ads", button.text.toString())
        button.performClick()
        assertTrue(PreferencesUtils.getPreferences(context).getBoolean(ReferralActivity.KEY_ADD_REMOVED_BY_INVITATION, false))
    }
}
