package com.garvabex.secretvideorecorderhd.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.PreferencesUtils

@RunWith(RobolectricTestRunner::class)
class PinActivityTest {

    private fun open(intent: Intent = Intent()) = Robolectric.buildActivity(PinActivity::class.java,
        intent.setClass(RuntimeEnvironment.getApplication(), PinActivity::class.java)).setup().get()

    private fun View.type(code: String) {
        for (digit in code) press(this, digit.toString())
    }

    private fun press(view: View, label: String): Boolean {
        if (view is Button && view.text == label) return view.performClick()
        return view is ViewGroup && (0 until view.childCount).any { press(view.getChildAt(it), label) }
    }

    @Test
    fun pinIsCreatedAskedForAndRemoved() {
        val context = RuntimeEnvironment.getApplication()
        val create = open()
        create.window.decorView.type("1234")
        create.window.decorView.type("1234")
        assertEquals("1234", PreferencesUtils.getPin(context))
        assertTrue(create.isFinishing)

        val login = open()
        login.window.decorView.type("0000")
        assertEquals(login.getString(unnamed.AppStringIds.pin_toast_incorrect), ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        login.window.decorView.type("1234")
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(shadowOf(login).resultIntent.getBooleanExtra(PinActivity.PIN_ENTERED_CORRECTLY, false))

        val remove = open(Intent().putExtra("deletePin", true))
        remove.window.decorView.type("1234")
        assertEquals("", PreferencesUtils.getPin(context))
        assertTrue(remove.isFinishing)
    }
}
