/*
 * Lets the user share a Google Play link that carries their uid as the referrer, and watches a
 * Realtime Database count of accepted invitations to unlock ad removal. onCreate wires the views
 * and calls startLinkInitialization, which shows a loader, waits for
 * IdentityManager.ensureSignedIn, builds the link and then starts observing the count. The count
 * is observed only after the user has tapped invite at least once, as recorded in
 * KEY_INVITATION_SENT. Once the count reaches MINIMUM_INVITATION_ACCEPT, the invite button becomes
 * a remove-ads button that stores KEY_ADD_REMOVED_BY_INVITATION and closes the screen. The
 * database listener is removed in onDestroy.
 */
package com.garvabex.secretvideorecorderhd.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.garvabex.secretvideorecorderhd.MySplitCompatApplication
import com.garvabex.secretvideorecorderhd.view.GlobalLoaderFragment
import com.garvabex.secretvideorecorderhd.view.GlobalLoaderHelper
import com.garvabex.secretvideorecorderhd.AnalyticsEvents
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import unnamed.IdResources
import unnamed.LayoutResources
import unnamed.PreferencesUtils
import unnamed.AppStringIds

class ReferralActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var statusView: TextView
    private lateinit var inviteButton: Button
    private lateinit var divider: View
    private lateinit var instructionContainer: View
    private lateinit var bodyStep3: TextView
    private lateinit var identity: IdentityManager

    private var signedInUid: String? = null
    /**
     * Null until the sign-in callback runs; onClick restarts initialization instead of sharing
     * while this is null or blank.
     */
    private var invitationUrl: String? = null
    /**
     * Only ever set to true, when a count of at least MINIMUM_INVITATION_ACCEPT arrives; it then
     * switches onClick into the remove-ads branch for the rest of this activity's life.
     */
    private var canRemoveAd = false
    /**
     * Held together with statusListener so the listener can be removed from the same reference it
     * was added to, both on re-registration and in onDestroy.
     */
    private var statusRef: DatabaseReference? = null
    private var statusListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_referral)
        val root = findViewById<View>(IdResources.rootColumn)
        EdgeToEdgeUtil.applyBottomInsetPadding(root, true)
        val toolbar = findViewById<MaterialToolbar>(IdResources.toolbar_container)
        EdgeToEdgeUtil.applyTopInsetPadding(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        statusView = findViewById(IdResources.status_label)
        divider = findViewById(IdResources.divider)
        instructionContainer = findViewById(IdResources.instructionContainer)
        inviteButton = findViewById(IdResources.bt_invite)
        inviteButton.setOnClickListener(this)

        bodyStep3 = findViewById(IdResources.tvBodyStep3)
        // Fills the step-3 placeholder with the threshold as text, for example "3".
        bodyStep3.text = getString(AppStringIds.referral_share_body_step3, MINIMUM_INVITATION_ACCEPT.toString())

        identity = IdentityManager(this)
        startLinkInitialization()
        MySplitCompatApplication.getAnalytics()?.logEvent(AnalyticsEvents.REFERRAL_OPEN_SCREEN, null)
    }

    private fun startLinkInitialization() {
        GlobalLoaderHelper.showGlobalLoader(this, GlobalLoaderFragment.ColorStyle.RED_LOADER, AppStringIds.referral_generate_link, -1)
        // The loader stays up until this callback delivers a uid; the link, loader dismissal and
        // observation all depend on it.
        identity.ensureSignedIn { uid ->
            signedInUid = uid
            invitationUrl = generateReferralLink(uid)
            GlobalLoaderHelper.dismissGlobalLoader(this)
            observeReferralStatus(uid)
        }
    }

    private fun observeReferralStatus(uid: String) {
        val prefs = PreferencesUtils.getPreferences(this)
        val invitationSent = prefs.getBoolean(KEY_INVITATION_SENT, false)
        // If invite was never tapped, the status and divider stay hidden and no listener is added.
        // Setting the flag later in onClick does not start observation here; that happens on a
        // later call to startLinkInitialization.
        if (!invitationSent) {
            statusView.visibility = View.GONE
            divider.visibility = View.GONE
            return
        }
        val countRef: DatabaseReference = FirebaseDatabase.getInstance().reference
            .child("referrals").child("byInviter").child(uid).child("count")
        // Removes any earlier listener first, so repeated initialization never stacks several
        // listeners on the count.
        statusListener?.let { statusRef?.removeEventListener(it) }
        statusRef = countRef
        statusListener = countRef.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) { /* no-op */ }
            override fun onDataChange(snapshot: DataSnapshot) {
                statusView.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
                // A missing or non-integer-null value is treated as 0.
                val count = snapshot.getValue(Int::class.java) ?: 0
                // Example: count 2 gives remaining 3 - 2 = 1, so the message is filled with "2"
                // and "1". Count 3 or more hides the instructions and enables ad removal. A
                // negative count matches no branch and leaves the text unchanged.
                when {
                    count == 0 -> statusView.setText(AppStringIds.referral_share_no_one_install_message)
                    count in 1..2 -> {
                        val remaining = MINIMUM_INVITATION_ACCEPT - count
                        statusView.text = getString(AppStringIds.referral_share_some_one_install_message, count.toString(), remaining.toString())
                    }
                    count >= MINIMUM_INVITATION_ACCEPT -> {
                        statusView.setText(AppStringIds.referral_share_complete_message)
                        instructionContainer.visibility = View.GONE
                        canRemoveAd = true
                        inviteButton.setText(AppStringIds.remove_ads)
                    }
                }
                // addValueEventListener delivers the current value and then every change, so these
                // events can be logged again each time data arrives.
                when (count) {
                    1 -> MySplitCompatApplication.getAnalytics()?.logEvent(AnalyticsEvents.REFERRAL_ONE_FRIEND_INSTALL, null)
                    2 -> MySplitCompatApplication.getAnalytics()?.logEvent(AnalyticsEvents.REFERRAL_TWO_FRIEND_INSTALL, null)
                    else -> if (count >= MINIMUM_INVITATION_ACCEPT) MySplitCompatApplication.getAnalytics()?.logEvent(AnalyticsEvents.REFERRAL_THREE_OR_MORE_FRIEND_INSTALL, null)
                }
            }
        })
    }

    private fun generateReferralLink(uid: String): String {
        val invitedBy = "invitedby=${uid}"
        // Encoding turns "invitedby=<uid>" into a single value, with '=' escaped, so it stays
        // inside the referrer parameter of the store URL.
        val encoded = Uri.encode(invitedBy)
        return "https://play.google.com/store/apps/details?id=$packageName&referrer=$encoded"
    }

    override fun onClick(v: View) {
        if (v.id == IdResources.bt_invite) {
            if (canRemoveAd) {
                MySplitCompatApplication.getAnalytics()?.logEvent(AnalyticsEvents.REFERRAL_REMOVE_ADD_CLICKED, null)
                // commit = true writes synchronously, so the flag is stored before finish returns
                // control to the previous screen.
                PreferencesUtils.getPreferences(this).edit(commit = true) { putBoolean(KEY_ADD_REMOVED_BY_INVITATION, true) }
                finish()
                return
            }
            MySplitCompatApplication.getAnalytics()?.logEvent(AnalyticsEvents.REFERRAL_SHARE_LINK_BUTTON_CLICKED, null)
            // Set before the URL check, so even a tap that only triggers re-initialization turns
            // on status observation for later.
            PreferencesUtils.getPreferences(this).edit { putBoolean(KEY_INVITATION_SENT, true) }
            val url = invitationUrl
            // With no link yet, the share sheet is not opened; initialization reruns and the user
            // has to tap again.
            if (url.isNullOrBlank()) { startLinkInitialization(); return }
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.putExtra(Intent.EXTRA_TEXT, url)
            sendIntent.type = "text/plain"
            startActivity(sendIntent)
        }
    }

    override fun onDestroy() {
        // Detaches the listener so database callbacks no longer reach views of a destroyed
        // activity.
        statusListener?.let { statusRef?.removeEventListener(it) }
        statusListener = null
        statusRef = null
        super.onDestroy()
    }

    companion object {
        /**
         * The number of accepted invitations needed to unlock ad removal; it is also used for the
         * "remaining" calculation and the step-3 text.
         */
        const val MINIMUM_INVITATION_ACCEPT = 3
        const val KEY_ADD_REMOVED_BY_INVITATION = "KEY_ADD_REMOVED_BY_INVITATION"
        private const val KEY_INVITATION_SENT = "KEY_INVITATION_SENT"
    }
}
