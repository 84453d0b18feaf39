/*
 * Hosts the recorder settings fragment under a toolbar titled for screen recording, with
 * edge-to-edge insets on the root column and the toolbar. The fragment is added only when
 * savedInstanceState is null, because after recreation the fragment manager restores it and a
 * second add would duplicate it. Toolbar navigation and system back both go to one callback that
 * pops a back-stack entry first and finishes only when nothing is left to pop.
 */
package com.garvabex.secretvideorecorderhd.activities

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import unnamed.AppStringIds
import unnamed.LayoutResources
import unnamed.RecorderSettingsFragment
import unnamed.IdResources

class ScreenRecorderActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtil.apply(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_settings)

        val rootColumn = findViewById<View>(IdResources.rootColumn)
        EdgeToEdgeUtil.applyBottomInsetPadding(rootColumn, addExtraSpacingForGestureNavigation = true)

        val toolbar = findViewById<MaterialToolbar>(IdResources.toolbar_container)
        EdgeToEdgeUtil.applyTopInsetPadding(toolbar)
        toolbar.setTitle(AppStringIds.screen_recorder_title)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(IdResources.content_frame, RecorderSettingsFragment.createFragment())
                .commit()
        }

        // Enabled from the start and tied to this activity's lifecycle, so it replaces the default
        // back behaviour for as long as the activity is alive.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Pop fragment back stack if any, else finish activity
                if (!supportFragmentManager.popBackStackImmediate()) {
                    finish()
                }
            }
        })
    }
}
