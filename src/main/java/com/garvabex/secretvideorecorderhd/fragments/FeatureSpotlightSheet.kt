package com.garvabex.secretvideorecorderhd.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.activities.SettingsActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.AnalyticsLogger
import unnamed.SpotlightFeature

/** Explains one spotlight feature; its button opens the setting that turns it on. */
class FeatureSpotlightSheet : BottomSheetDialogFragment() {

    private val feature: SpotlightFeature
        get() = SpotlightFeature.valueOf(requireArguments().getString(ARG_FEATURE)!!)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.sheet_feature_spotlight, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        feature.markSeen(requireContext())
        AnalyticsLogger.logEventWithParam("spotlight_shown", "source", requireArguments().getString(ARG_SOURCE) ?: "")
        view.findViewById<TextView>(R.id.spotlight_title).setText(feature.sheetTitleRes)
        view.findViewById<TextView>(R.id.spotlight_body).setText(feature.bodyRes)
        view.findViewById<Button>(R.id.spotlight_cta).apply {
            setText(feature.ctaRes)
            setOnClickListener {
                startActivity(Intent(requireContext(), SettingsActivity::class.java)
                    .putExtra(SettingsActivity.EXTRA_SCROLL_TO_PREF_KEY, feature.settingKey))
                dismiss()
            }
        }
    }

    companion object {
        private const val ARG_FEATURE = "feature"
        private const val ARG_SOURCE = "source"

        fun newInstance(feature: SpotlightFeature, source: String) = FeatureSpotlightSheet().apply {
            arguments = Bundle().apply {
                putString(ARG_FEATURE, feature.name)
                putString(ARG_SOURCE, source)
            }
        }
    }
}
