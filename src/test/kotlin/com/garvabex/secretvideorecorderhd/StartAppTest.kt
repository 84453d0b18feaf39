package com.garvabex.secretvideorecorderhd

import android.app.Activity
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvabex.secretvideorecorderhd.activities.TermsAndConditionsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as the launcher does, from the manifest's launcher entry, and prints what the
 * first screen shows (README: the start command). On a fresh install that is the terms screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @Test
    fun freshInstallStartsOnTheTermsScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The terms screen rotates its subtitles with endless fades; with animations off it swaps them on a timer.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val info = app.packageManager.getActivityInfo(launch.component!!, 0)
        val launcher = Robolectric.buildActivity(Class.forName(info.targetActivity ?: info.name).asSubclass(Activity::class.java), launch).setup().get()
        var screen: Activity = launcher
        // A launcher that hands over to another screen (the terms on a fresh install) shows that one.
        generateSequence { shadowOf(launcher).nextStartedActivity }.firstOrNull { it.component != null }?.let { next ->
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        }
        println("First screen: " + screen.javaClass.simpleName)
        texts(screen.window.decorView).forEach { println("  " + it) }
        assertEquals(TermsAndConditionsActivity::class.java, screen.javaClass)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
