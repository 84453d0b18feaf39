package com.garvabex.secretvideorecorderhd

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics

/** The application; holds the analytics instance when one is set up. */
class MySplitCompatApplication : Application() {
    companion object {
        var analytics: FirebaseAnalytics? = null
    }
}
