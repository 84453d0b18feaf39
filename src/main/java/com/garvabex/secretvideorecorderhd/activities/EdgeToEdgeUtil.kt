package com.garvabex.secretvideorecorderhd.activities

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Edge-to-edge screens: content under the system bars, padded by their insets. */
object EdgeToEdgeUtil {
    fun apply(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }

    fun applyTopInsetPadding(view: View) {
        val top = view.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.setPadding(v.paddingLeft, top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, v.paddingRight, v.paddingBottom)
            insets
        }
    }

    fun applyBottomInsetPadding(view: View, addExtraSpacingForGestureNavigation: Boolean) {
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val types = WindowInsetsCompat.Type.systemBars() or (if (addExtraSpacingForGestureNavigation) WindowInsetsCompat.Type.systemGestures() else 0)
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom + insets.getInsets(types).bottom)
            insets
        }
    }
}
