package com.garvabex.secretvideorecorderhd

import com.google.android.play.core.splitcompat.SplitCompatApplication
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/** The application: installs split support (its base class) and starts Firebase and Analytics. */
class MySplitCompatApplication : SplitCompatApplication() {

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        analytics = FirebaseAnalytics.getInstance(this)
    }

    companion object {
        private var analytics: FirebaseAnalytics? = null

        fun getAnalytics(): FirebaseAnalytics? = analytics
    }
}
