package com.garvabex.secretvideorecorderhd.activities

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View

/** The black screen shown over the recording when black lock screen mode is on. */
class LockActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(View(this).apply { setBackgroundColor(Color.BLACK) })
    }
}
