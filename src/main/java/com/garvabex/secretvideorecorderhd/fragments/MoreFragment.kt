/*
 * Shows the More tab: a list of option rows and a caption with two links, one to the terms and one
 * to the privacy policy. Each row's tap is passed to the hosting MainActivity or opens another
 * activity. The host is stored in onCreate, and the click handler, purchase check, broadcast
 * receiver and the tab and service callbacks all use it. While resumed, the fragment listens for
 * camera-bind broadcasts and asks the RecordFragment to hide its preview when the record tab is
 * not in front. The preview is also hidden or minimized when this tab is selected, or when the
 * service connects while this tab is current.
 */
package com.garvabex.secretvideorecorderhd.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.garvabex.secretsoundrecorderhd.util.ExternalIntentUtil
import com.garvabex.secretsoundrecorderhd.util.TextHighlightUtils
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.RecordingService
import com.garvabex.secretvideorecorderhd.Util
import com.garvabex.secretvideorecorderhd.activities.AboutActivity
import com.garvabex.secretvideorecorderhd.activities.MainActivity
import com.garvabex.secretvideorecorderhd.activities.ReferralActivity
import com.garvabex.secretvideorecorderhd.databinding.FragmentMoreBinding

/**
 * More Fragment
 * This is the fragment which displays the more list screen in which shows various options
 * available in the screen.
 */
class MoreFragment : BaseFragment(), View.OnClickListener, MainActivity.TabListener {

    lateinit var binding: FragmentMoreBinding

    /**
     * Set in onCreate from the host activity. The cast there throws if the host is some other
     * activity type.
     */
    @JvmField
    var activity: MainActivity? = null

    /**
     * Camera bind broadcast listener.
     */
    @JvmField
    val cameraBindListener: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The !! throws if activity is still null. The preview is hidden only when a tab other
            // than the recorder is in front.
            if (!activity?.isShowingRecordFragment()!!) {
                val recordFragment = activity?.getFragment(MainActivity.RECORDER_FRAGMENT_INDEX) as RecordFragment
                recordFragment.hidePreviewScreen()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity() as MainActivity?
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.settingsContainer.setOnClickListener(this)
        binding.videoEditorContainer.setOnClickListener(this)
        binding.schedulerContainer.setOnClickListener(this)
        binding.removeAdsContainer.setOnClickListener(this)
        binding.aboutContainer.setOnClickListener(this)
        binding.referFriends.setOnClickListener(this)
        // The resource string's underlined parts become links in order: the first opens the terms
        // URL and the second the privacy URL, both drawn in dark gray.
        binding.tvAgreementCaption.text = makeCaptionClickable(getText(R.string.read_terms_and_conditions_privacy_policy),
                ContextCompat.getColor(requireContext(), com.garvabex.ui.R.color.palette_dark_gray), getString(R.string.terms_and_conditions_url), getString(R.string.privacy_policy_url))
        // Without this movement method, the TextView would not send taps to the ClickableSpans.
        binding.tvAgreementCaption.movementMethod = LinkMovementMethod.getInstance()
        hideRemoveAdButton()
    }

    /**
     * This method is used for hiding the remove ad button if user purchases
     * "Remove ads" option.
     */
    fun hideRemoveAdButton(){
        // Once a purchase is recorded, both the remove-ads row and the referral row are hidden.
        // The !! throws if activity is null.
        if(activity?.isPurchased()!!){
            binding.removeAdsContainer.visibility = View.GONE
            binding.referFriends.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        // Settings and scheduler share one activity call: true selects the settings path and false
        // the scheduler path.
        when (v.getId()) {
            R.id.settings_container -> {
                activity?.showInterstitialAdForSettingScreen(true)
            }
            R.id.video_editor_container -> {
                activity?.openVideoEditorActivity("","")
            }
            R.id.remove_ads_container -> {
                activity?.purchase()
            }
            R.id.scheduler_container -> {
                activity?.showInterstitialAdForSettingScreen(false)
            }
            R.id.about_container ->{
                startActivity(Intent(getActivity(), AboutActivity::class.java))
            }
            R.id.referFriends ->{
                startActivity(Intent(getActivity(), ReferralActivity::class.java))
            }
        }
    }

    /**
     * The two ClickableSpans differ only in their URL. The first underlined range gets the terms
     * link and the second gets the privacy link, and updateDrawState keeps both underlined in
     * spanColor.
     */
    fun makeCaptionClickable(textWithSpans: CharSequence?, spanColor: Int, termsAndConditionUrl: String,
                             privacyPolicyUrl: String): CharSequence? {
        return TextHighlightUtils.replaceUnderlinesWithSpans(textWithSpans,
                object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = spanColor
                        ds.isUnderlineText = true
                    }

                    override fun onClick(v: View) {
                        ExternalIntentUtil(v.context).openUrl(termsAndConditionUrl)
                    }
                },
                object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = spanColor
                        ds.isUnderlineText = true
                    }

                    override fun onClick(v: View) {
                        ExternalIntentUtil(v.context).openUrl(privacyPolicyUrl)
                    }
                }
        )
    }

    companion object {
        /**
         * Used to create new instance of more fragment.
         *
         * @param position position stored in the fragment arguments
         * @return the new fragment
         */
        @JvmStatic
        fun newInstance(position: Int): MoreFragment {
            // The position is stored under "position" in the fragment arguments, which the
            // framework keeps when it recreates the fragment.
            val moreFragment = MoreFragment()
            val args = Bundle()
            args.putInt("position", position)
            moreFragment.setArguments(args)
            return moreFragment
        }
    }

    /**
     * Registers the camera bind broadcast listener.
     */
    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means broadcasts reach this receiver only
        // while the fragment is resumed.
        localBroadcastManager.registerReceiver(cameraBindListener,
                IntentFilter(RecordingService.CAMERA_BIND_ACTION))
    }

    /**
     * Unregisters the camera bind broadcast listener.
     */
    override fun onPause() {
        super.onPause()
        localBroadcastManager.unregisterReceiver(cameraBindListener)
    }

    override fun onServiceConnected() {
        // The preview is minimized only when a recording is running, the camera is open and More
        // is the current page, and only if the service allows background or foreground preview.
        if (service.isRecordingRunning() && service.getCamera()
                .isOpened() && activity != null && activity!!.getCurrentPage() == MainActivity.MORE_FRAGMENT_INDEX) {
            val canPreviewInBackground: Boolean = service.canPreviewInBackground()
            val canPreviewInForeGround: Boolean = service.canPreviewInForeGround()
            if (canPreviewInBackground || canPreviewInForeGround) {
                service.minimizePreview()
            }
        }
    }

    override fun onTabSelected() {
        // A null RecordFragment skips the hide step. Util.showRatingDialog is called on every
        // selection, whether or not the preview was hidden.
        val recordFragment: RecordFragment? = (activity?.getFragment(MainActivity.RECORDER_FRAGMENT_INDEX)) as RecordFragment?
        if (recordFragment != null && recordFragment.canPreviewInForeground()) {
            recordFragment.hidePreviewScreen(false)
        }
        Util.showRatingDialog(getContext())
    }
}
