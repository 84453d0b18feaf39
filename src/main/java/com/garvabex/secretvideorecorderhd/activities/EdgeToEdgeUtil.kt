package com.garvabex.secretvideorecorderhd.activities

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Draws screens edge to edge and pads views by the system bars (or the keyboard) they sit under. */
object EdgeToEdgeUtil {

    @JvmOverloads
    fun apply(activity: Activity, lightStatusBar: Boolean = true, lightNavigationBar: Boolean = true) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
            isAppearanceLightStatusBars = lightStatusBar
            isAppearanceLightNavigationBars = lightNavigationBar
        }
    }

    @JvmOverloads
    fun applyBottomInsetPadding(view: View?, addExtraSpacingForGestureNavigation: Boolean = false) {
        if (view == null) return
        val start = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val gesture = insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures())
            val extra = if (addExtraSpacingForGestureNavigation && bars.bottom == 0) gesture.bottom else 0
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, start + bars.bottom + extra)
            insets
        }
    }

    fun applyTopInsetPadding(view: View?) {
        if (view == null) return
        val start = view.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.setPadding(v.paddingLeft, start + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.paddingRight, v.paddingBottom)
            insets
        }
    }

    fun applyImeInsetPadding(view: View) {
        val start = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.navigationBars()).bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, start + bottom)
            insets
        }
    }
}
