package com.garvabex.secretvideorecorderhd

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import unnamed.ServiceState

/** The background recording service; screens bind to it through [LocalBinder]. */
class RecordingService : Service() {

    private val state = MutableStateFlow<ServiceState?>(null)
    private val binder = LocalBinder()

    inner class LocalBinder : Binder() {
        fun getService(): RecordingService = this@RecordingService
        val uiStateFlow: StateFlow<ServiceState?> get() = state
    }

    override fun onBind(intent: Intent?): IBinder = binder
}
