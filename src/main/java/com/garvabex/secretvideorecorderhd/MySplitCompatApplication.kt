package com.garvabex.secretvideorecorderhd

import androidx.work.Configuration
import com.google.android.play.core.splitcompat.SplitCompatApplication
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.garvabex.secretvideorecorderhd.work.TrashPurgeWorker

/**
 * The application: installs split support (its base class), starts Firebase and Analytics, and
 * schedules the daily trash purge.
 */
class MySplitCompatApplication : SplitCompatApplication(), Configuration.Provider {

    /** Lets WorkManager start on first use where its start-up provider has not run. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        analytics = FirebaseAnalytics.getInstance(this)
        // Daily removal of recordings that have stayed in the trash past their age.
        TrashPurgeWorker.schedule(this)
    }

    companion object {
        private var analytics: FirebaseAnalytics? = null

        fun getAnalytics(): FirebaseAnalytics? = analytics
    }
}
