/*
 * Runs the More tab: it inflates the settings layout and routes row taps either to actions on the
 * hosting MainActivity or straight to other activities. onViewCreated wires the listeners, builds
 * the terms text with two clickable link spans and fills the purchase state, the schedule and
 * trash badges and the spotlight rows. onTabSelected fills the badges and spotlight rows again and
 * tells a bound service which screen is shown. The badge and spotlight builders return early until
 * the binding exists, so they can be called before the view is created.
 */
package com.garvabex.secretvideorecorderhd.fragments

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.activities.AboutActivity
import com.garvabex.secretvideorecorderhd.activities.EdgeToEdgeUtil
import com.garvabex.secretvideorecorderhd.activities.MainActivity
import com.garvabex.secretvideorecorderhd.activities.RecoverRecordingsActivity
import com.garvabex.secretvideorecorderhd.activities.ReferralActivity
import com.garvabex.secretvideorecorderhd.activities.ScreenRecorderActivity
import com.garvabex.secretvideorecorderhd.activities.TrashActivity
import com.garvabex.secretvideorecorderhd.room.RecordingDatabase
import com.google.android.material.color.MaterialColors
import kotlinx.coroutines.launch
import unnamed.AppUtils
import unnamed.ClickableSpanHelper
import unnamed.FileFlagFilter
import unnamed.FragmentSettingsBinding
import unnamed.PendingCounter
import unnamed.RecordingLocation
import unnamed.PageScreen
import unnamed.SpotlightFeature
import unnamed.UrlOpener

class SettingsFragment : RecordingServiceFragment(), View.OnClickListener, MainActivity.TabListener {
    private var mainActivity: MainActivity? = null
    private lateinit var binding: FragmentSettingsBinding

    companion object {
        /**
         * View.GONE is used for every hide, so hidden rows and badges take up no layout space.
         */
        private const val hiddenVisibility = View.GONE

        /**
         * Stores the position under the "position" key in the fragment arguments; nothing in this
         * class reads it.
         */
        fun newInstance(position: Int): SettingsFragment {
            val fragment = SettingsFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Overridden to do nothing when the service connects; this tab reacts to tab selection
     * instead.
     */
    override fun onServiceReadyEmpty() {}

    /**
     * Dispatches on view id. The settings and scheduler rows call the same MainActivity method
     * with true and false, and each MainActivity action is skipped when mainActivity is null.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.settings_container) {
            if (mainActivity != null) {
                mainActivity!!.showInterstitialAdForSettingScreen(true)
            }
        } else if (id == R.id.video_editor_container) {
            if (mainActivity != null) {
                mainActivity!!.openVideoEditorActivity("", "")
            }
        } else if (id == R.id.watch_ad_free_container) {
            if (mainActivity != null) {
                mainActivity!!.showRewardedForAdFree()
            }
        } else if (id == R.id.remove_ads_container) {
            if (mainActivity != null) {
                mainActivity!!.purchase()
            }
        } else if (id == R.id.scheduler_container) {
            if (mainActivity != null) {
                mainActivity!!.showInterstitialAdForSettingScreen(false)
            }
        } else if (id == R.id.trash_container) {
            // Trash, About and Refer Friends open their activities directly and do not need
            // MainActivity.
            startActivity(Intent(activity, TrashActivity::class.java))
        } else if (id == R.id.about_container) {
            startActivity(Intent(activity, AboutActivity::class.java))
        } else if (id == R.id.refer_friends_row) {
            startActivity(Intent(activity, ReferralActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This cast throws if the host is not a MainActivity; it gives null only when the fragment
        // has no activity.
        mainActivity = activity as MainActivity?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onTabSelected() {
        // recordingService is null when the fragment is not bound, and then setScreen is skipped.
        AppUtils.refresh(requireContext())
        recordingService?.setScreen(PageScreen.More)
        updateSchedulesBadge()
        loadTrashBadge()
        populateSpotlight()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EdgeToEdgeUtil.applyTopInsetPadding(binding.toolbarContainer)

        // The screen recorder and recover buttons use lambdas, and their helpers ignore the
        // clicked view.
        binding.screenRecorderButton.setOnClickListener { clickedView: View ->
            openScreenRecorder(
                this,
                clickedView
            )
        }
        binding.settingsContainer.setOnClickListener(this)
        binding.videoEditorContainer.setOnClickListener(this)
        binding.watchAdFreeContainer.setOnClickListener(this)
        binding.removeAdsContainer.setOnClickListener(this)
        binding.schedulerContainer.setOnClickListener(this)
        binding.trashContainer.setOnClickListener(this)
        binding.aboutContainer.setOnClickListener(this)
        binding.recoverButton.setOnClickListener {
                clickedView: View -> openRecoverRecordings(this, clickedView) }
        // The Refer Friends row and its divider are shown only when the trash capability is on.
        val cloudOrTrash = FileFlagFilter.isCloudOrTrash(RecordingLocation.TRASH)
        // One flag drives both views, so the row and its divider always show or hide together.
        binding.referFriendsRow.visibility = if (cloudOrTrash) View.VISIBLE else hiddenVisibility
        binding.trashDivider.visibility = if (cloudOrTrash) View.VISIBLE else hiddenVisibility
        binding.referFriendsRow.setOnClickListener(this)

        // Terms & Conditions and Privacy Policy as clickable links.
        binding.termsText.text = buildLinkText(
            getText(R.string.read_terms_and_conditions_privacy_policy),
            ContextCompat.getColor(requireContext(), R.color.palette_dark_gray),
            getString(R.string.terms_and_conditions_url),
            getString(R.string.privacy_policy_url)
        )
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()

        // Initial fill for a new view. Tab selection later refreshes the badges and the spotlight,
        // but not the ad view.
        hideAdsIfPurchased()
        updateSchedulesBadge()
        loadTrashBadge()
        populateSpotlight()
    }

    private fun openScreenRecorder(fragment: SettingsFragment, view: View) {
        fragment.startActivity(Intent(fragment.requireContext(), ScreenRecorderActivity::class.java))
    }

    private fun openRecoverRecordings(
        fragment: SettingsFragment,
        view: View,
    ) {
        fragment.startActivity(Intent(fragment.requireContext(), RecoverRecordingsActivity::class.java))
    }

    /**
     * Only hides the view and never shows it again. It reads binding without the isInitialized
     * guard, so it must be called after onCreateView.
     */
    fun hideAdsIfPurchased() {
        if (mainActivity != null && mainActivity!!.isPurchased()) {
            binding.hideAdsView.visibility = hiddenVisibility
        }
    }

    /**
     * Opens the spotlight explainer sheet for the tapped feature.
     */
    private fun showFeatureSpotlight(feature: SpotlightFeature, fragment: SettingsFragment, view: View) {
        // Tags the sheet "FeatureSpotlightSheet" and passes "more" along with the feature.
        FeatureSpotlightSheet.newInstance(feature, "more")
            .show(fragment.parentFragmentManager, "FeatureSpotlightSheet")
    }

    /**
     * Builds one row per [SpotlightFeature], in the registry's order.
     *
     * State, per row:
     *  - [SpotlightFeature.isCompleted] → a check mark in the completed tint;
     *    the badge is hidden.
     *  - [SpotlightFeature.showsBadge] → the badge, tinted with the feature's
     *    accent.
     *  - otherwise → a neutral chevron.
     */
    private fun populateSpotlight() {
        // Returns early when onTabSelected runs before onCreateView has set the binding.
        if (!::binding.isInitialized) return
        val ctx = context ?: return
        val container = binding.spotlightContainer
        // Clears the earlier rows so that repeated calls rebuild the list instead of adding
        // duplicate rows.
        container.removeAllViews()
        val inflater = layoutInflater
        for (feature in SpotlightFeature.all()) {
            val row = inflater.inflate(R.layout.row_spotlight_feature, container, false)

            // Theme-tracking neutral used when there's no per-feature accent.
            val neutral = MaterialColors.getColor(row, com.google.android.material.R.attr.colorOnSurfaceVariant)
            // The per-feature accent when it has one; otherwise the neutral tint.
            val completedTint = if (feature.hasAccent) feature.accentColor else neutral

            // Leading icon, tinted with the feature's accent or the neutral tint.
            val iconView = row.findViewById<ImageView>(R.id.ivIcon)
            iconView.setImageResource(feature.iconRes)
            iconView.imageTintList = ColorStateList.valueOf(
                if (feature.hasAccent) feature.accentColor else neutral,
            )
            row.findViewById<TextView>(R.id.tvTitle).setText(feature.titleRes)
            row.findViewById<TextView>(R.id.tvSubtitle).setText(feature.subtitleRes)

            val badge = row.findViewById<TextView>(R.id.tvBadge)
            val stateIcon = row.findViewById<ImageView>(R.id.ivState)
            // The branches are checked in order, so a completed feature shows the check mark even
            // when showsBadge would also be true.
            when {
                feature.isCompleted(ctx) -> {
                    // Completed: check mark in the completed tint, no badge.
                    badge.visibility = hiddenVisibility
                    stateIcon.visibility = View.VISIBLE
                    stateIcon.setImageResource(R.drawable.icon_check)
                    stateIcon.imageTintList = ColorStateList.valueOf(completedTint)
                }
                feature.showsBadge(ctx) -> {
                    // Badge tinted with the feature's accent.
                    badge.visibility = View.VISIBLE
                    // The badge uses accentColor directly, without the neutral fallback used for
                    // the icon.
                    badge.backgroundTintList = ColorStateList.valueOf(feature.accentColor)
                    stateIcon.visibility = hiddenVisibility
                }
                else -> {
                    // No badge, not completed: a neutral chevron.
                    badge.visibility = hiddenVisibility
                    stateIcon.visibility = View.VISIBLE
                    stateIcon.setImageResource(R.drawable.ic_chevron_right)
                    stateIcon.imageTintList = ColorStateList.valueOf(neutral)
                }
            }

            // Each listener captures its own feature from this iteration, so a tap opens the sheet
            // for that row.
            row.setOnClickListener { clickedView -> showFeatureSpotlight(feature, this, clickedView) }
            container.addView(row)
        }
    }

    /**
     * Builds the terms and privacy text with a clickable link for each URL.
     */
    private fun buildLinkText(
        text: CharSequence,
        color: Int,
        termsUrl: String,
        privacyUrl: String,
    ): CharSequence = ClickableSpanHelper.makeClickable(
        text,
        TermsLinkSpan(color, termsUrl),
        PrivacyLinkSpan(color, privacyUrl),
    )

    /**
     * Shows the armed-schedule count badge, or hides it when none are armed.
     */
    private fun updateSchedulesBadge() {
        if (!::binding.isInitialized) return
        val ctx = context ?: return
        // For example, 3 armed schedules give the formatted badge text and make the badge visible,
        // while 0 hides it.
        val armed = PendingCounter.INSTANCE.count(ctx)
        binding.schedulesBadge.apply {
            if (armed > 0) {
                text = getString(R.string.schedules_armed_badge, armed)
                visibility = View.VISIBLE
            } else {
                visibility = hiddenVisibility
            }
        }
    }

    /**
     * Shows the trash count badge, or hides it when the trash is empty.
     * A failed read counts as empty.
     */
    private fun loadTrashBadge() {
        if (!::binding.isInitialized) return
        val ctx = context ?: return
        // The coroutine is tied to the view's lifecycle, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val count = try {
                // Any exception from the database read counts as 0, which hides the badge instead
                // of failing.
                RecordingDatabase(ctx).trashedRecordings().size
            } catch (e: Exception) {
                0
            }
            // Guard before touching views.
            if (!::binding.isInitialized) return@launch
            binding.trashBadge.apply {
                if (count > 0) {
                    // count is passed twice: once to choose the plural form and once as the format
                    // argument, so 1 gives the singular text.
                    text = resources.getQuantityString(R.plurals.trash_badge_count, count, count)
                    visibility = View.VISIBLE
                } else {
                    visibility = hiddenVisibility
                }
            }
        }
    }

    /**
     * The span's onClick opens its URL through UrlOpener, and updateDrawState draws the link in
     * the given color with an underline. PrivacyLinkSpan does the same for its URL.
     */
    class TermsLinkSpan(
        private val color: Int,
        private val url: String
    ) : ClickableSpan() {
        override fun onClick(view: View) = UrlOpener(view.context).openUrl(url)
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = true
        }
    }

    class PrivacyLinkSpan(
        private val color: Int,
        private val url: String
    ) : ClickableSpan() {
        override fun onClick(view: View) = UrlOpener(view.context).openUrl(url)
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = true
        }
    }
}
