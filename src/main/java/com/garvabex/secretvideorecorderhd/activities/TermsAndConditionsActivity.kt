/*
 * Shows a terms-acceptance screen whose subtitle cycles through four messages, with a row of page
 * dots that marks the message on screen. onCreate inflates the layout, wires the two buttons,
 * makes the caption links tappable and builds one dot per subtitle. onResume starts one of two
 * loops that advance the subtitle and the dots through getNextSubtitle: a chained fade-in/fade-out
 * animator pair, or, when the system animator scale is zero, a 2-second handler loop. onPause
 * stops both loops. Accepting stores a preference and opens PermissionActivity, while cancelling
 * asks the system to uninstall this app.
 */
package com.garvabex.secretvideorecorderhd.activities

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import unnamed.ClickableSpanHelper
import unnamed.ColorResources
import unnamed.DimenResources
import unnamed.DrawableIds2
import unnamed.DrawableRes
import unnamed.IdResources
import unnamed.PreferencesUtils
import unnamed.AppStringIds
import unnamed.TermsAndConditionsBinding
import unnamed.UrlOpener

class TermsAndConditionsActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Index of the next subtitle to show. It wraps modulo subtitles.size and is kept across pause
     * and resume, so the rotation continues where it stopped.
     */
    private var subtitleIndex = 0

    lateinit var binding: TermsAndConditionsBinding
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The order of this list sets the display order, and its size sets how many page dots are
     * built.
     */
    private val subtitles = arrayListOf(
            AppStringIds.intro_screen_message1,
            AppStringIds.intro_screen_message2,
            AppStringIds.intro_screen_message3,
            AppStringIds.intro_screen_message4
    )


    /**
     * Both animators are recreated on each startAnimation call. Each one's end listener starts the
     * other, which forms a loop until stopAnimation removes the listeners.
     */
    var fadeInAnimator: ObjectAnimator? = null
    var fadeOutAnimator: ObjectAnimator? = null


    /**
     * An unset scale defaults to 1. A scale of 0 means the user turned animations off, and the
     * animators would then finish at once, so onResume uses the handler loop instead.
     */
    private fun areAnimationsEnabled(context: Context): Boolean {
        return android.provider.Settings.Global.getFloat(
                context.contentResolver,
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f
        ) != .0f
    }


    /**
     * removeAllViews first, so a repeated call does not duplicate dots. Only dots after the first
     * get the gap, as a start margin, so no extra space appears before the first dot.
     */
    private fun buildPageIndicator() {
        val container = binding.pageIndicator
        container.removeAllViews()

        val dotSize = resources.getDimensionPixelSize(DimenResources.page_dot_size)
        val dotGap = resources.getDimensionPixelSize(DimenResources.page_dot_gap)

        for (i in subtitles.indices) {
            val dot = View(this)
            val lp = LinearLayout.LayoutParams(dotSize, dotSize)
            if (i > 0) lp.marginStart = dotGap
            dot.layoutParams = lp
            dot.background = ContextCompat.getDrawable(this, DrawableIds2.bg_page_dot)
            container.addView(dot)
        }
        updatePageIndicator(0)
    }

    /**
     * Returns the current subtitle and then advances the index. With four entries, index 3 returns
     * message4 and resets subtitleIndex to 0. The highlighted dot matches the returned text, not
     * the next one.
     */
    private fun getNextSubtitle(): String {
        val index = subtitleIndex
        subtitleIndex = (subtitleIndex + 1) % subtitles.size
        updatePageIndicator(index)
        return getString(subtitles[index])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply edge-to-edge before super.onCreate().
        com.garvabex.secretvideorecorderhd.activities.EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(DrawableRes.white_bg)
        binding = TermsAndConditionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root column by the bottom system inset so content is not drawn under the
        // navigation bar.
        com.garvabex.secretvideorecorderhd.activities.EdgeToEdgeUtil.applyBottomInsetPadding(
            binding.rootColumn,
            true
        )

        val termsAndConditions = getString(AppStringIds.term_and_conditions)

        binding.acceptButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)

        // Make the terms and privacy policy links in the caption clickable

        binding.captionText.text = makeCaptionClickable(
                text = getText(AppStringIds.login_terms_and_conditions_caption),
                spanColor = ContextCompat.getColor(
                        binding.captionText.context,
                        ColorResources.palette_dark_gray
                ),
                termsAndConditionUrl = getString(AppStringIds.terms_and_conditions_url),
                privacyPolicyUrl = getString(AppStringIds.privacy_policy_url)
        )
        // Without a LinkMovementMethod, the ClickableSpans in the caption would not receive taps.
        binding.captionText.movementMethod = LinkMovementMethod.getInstance()

        // Must run after setContentView, because it reads binding.pageIndicator.
        buildPageIndicator()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The flag is saved before leaving. finish() removes this screen, so Back from the
            // permission screen does not return here.
            IdResources.acceptTerms -> {
                PreferencesUtils.setTermsAccepted(this, true)
                startActivity(Intent(this, PermissionActivity::class.java))
                finish()
            }
            IdResources.cancelTerms -> {
                // ACTION_DELETE with a package: URI opens the system uninstall prompt for this
                // app. This activity is not finished, so a user who declines the prompt stays on
                // this screen.
                startActivity(
                        Intent(Intent.ACTION_DELETE).apply {
                            data = Uri.parse("package:$packageName")
                        }
                )
            }
        }
    }

    /**
     * Passes the terms span first and the privacy span second. Both spans share the same colour
     * and underline. Each one opens its URL using the context of the tapped view.
     */
    private fun makeCaptionClickable(
            text: CharSequence,
            spanColor: Int,
            termsAndConditionUrl: String,
            privacyPolicyUrl: String
    ): CharSequence = ClickableSpanHelper.makeClickable(
            text,
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    UrlOpener(widget.context).openUrl(termsAndConditionUrl)
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = spanColor
                    ds.isUnderlineText = true
                }
            },
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    UrlOpener(widget.context).openUrl(privacyPolicyUrl)
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = spanColor
                    ds.isUnderlineText = true
                }
            }
    )

    // Advances the subtitle periodically when system animations are disabled
    private val runnableSubtitle = Runnable {
        // The isFinishing check stops the loop from rescheduling once the activity is closing.
        if (!isFinishing) updateSubtitleWithoutAnimation()
    }

    private fun startAnimation() {
        // Durations are multiplied by the system scale. At scale 1, the fade-in lasts 500 ms and
        // the fade-out lasts 500 ms after a 1500 ms delay, so each message shows for about 2.5 s.
        // At scale 0.5, every time is halved.
        val durationScale = Settings.Global.getFloat(
                contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f
        )

        fadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(
                binding.subtitleText,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        ).apply {
            duration = (500 * durationScale).toLong()
        }

        fadeOutAnimator = ObjectAnimator.ofFloat(binding.subtitleText, View.ALPHA, 1f, 0f).apply {
            duration = (500 * durationScale).toLong()
            startDelay = (1500 * durationScale).toLong()
        }

        fadeInAnimator?.addListener(
                object : Animator.AnimatorListener {

                    override fun onAnimationCancel(animation: Animator) = Unit

                    override fun onAnimationEnd(animation: Animator) {
                        if (!isFinishing) {
                            fadeOutAnimator?.start()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator) = Unit

                    // The text is swapped at the start of the fade-in, while alpha is still 0, so
                    // the change is not visible.
                    override fun onAnimationStart(animation: Animator) {
                        binding.subtitleText.text = getNextSubtitle()
                    }
                }
        )

        fadeOutAnimator?.addListener(
                object : Animator.AnimatorListener {

                    override fun onAnimationCancel(animation: Animator) = Unit

                    override fun onAnimationEnd(animation: Animator) {
                        if (!isFinishing) {
                            fadeInAnimator?.start()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator) = Unit

                    override fun onAnimationStart(animation: Animator) = Unit
                }
        )

        fadeInAnimator?.start()
    }

    private fun stopAnimation() {
        // Listeners are removed before end(). end() fires onAnimationEnd, which would otherwise
        // start the partner animator again and restart the loop.
        fadeOutAnimator?.removeAllListeners()
        fadeOutAnimator?.end()
        fadeOutAnimator?.cancel()

        fadeInAnimator?.removeAllListeners()
        fadeInAnimator?.end()
        fadeInAnimator?.cancel()

        // Also stops the no-animation loop. Removing a runnable that was never posted has no
        // effect.
        handler.removeCallbacks(runnableSubtitle)
    }

    override fun onPause() {
        super.onPause()
        stopAnimation()
    }

    private fun updatePageIndicator(activeIndex: Int) {
        val container = binding.pageIndicator
        // Returns without effect when no dots have been built.
        if (container.childCount == 0) return

        val dotSize = resources.getDimensionPixelSize(DimenResources.page_dot_size)
        val dotActiveWidth = resources.getDimensionPixelSize(DimenResources.page_dot_active_width)

        val activeColor = ContextCompat.getColor(this, ColorResources.palette_red)
        val inactiveColor = resolveThemeColor(com.google.android.material.R.attr.colorOutlineVariant)

        for (i in 0 until container.childCount) {
            val dot = container.getChildAt(i)
            val isActive = i == activeIndex

            // The active dot widens to page_dot_active_width and turns palette_red. The others
            // keep the square dotSize and the theme's colorOutlineVariant. An activeIndex outside
            // the range leaves every dot inactive.
            val lp = dot.layoutParams as LinearLayout.LayoutParams
            lp.width = if (isActive) dotActiveWidth else dotSize
            dot.layoutParams = lp
            dot.backgroundTintList = ColorStateList.valueOf(
                if (isActive) activeColor else inactiveColor
            )
        }
    }

    /**
     * If the attribute refers to a colour resource, that resource is loaded. Otherwise
     * typedValue.data already holds the colour value itself.
     */
    private fun resolveThemeColor(attr: Int): Int {
        val typedValue = android.util.TypedValue()
        theme.resolveAttribute(attr, typedValue, true)
        val resId = typedValue.resourceId
        return if (resId != 0) {
            ContextCompat.getColor(this, resId)
        } else {
            typedValue.data
        }
    }

    private fun updateSubtitleWithoutAnimation() {
        binding.subtitleText.alpha = 1f
        binding.subtitleText.text = getNextSubtitle()
        // Each call posts the runnable again, and the runnable calls back into this method. The
        // loop therefore repeats until stopAnimation removes the callback.
        handler.postDelayed(runnableSubtitle, 2000)
    }

    override fun onResume() {
        super.onResume()
        // The choice is made again on every resume, because the user may change the animation
        // setting while this screen is paused.
        if (areAnimationsEnabled(this)) {
            startAnimation()
        } else {
            updateSubtitleWithoutAnimation()
        }
    }

}
