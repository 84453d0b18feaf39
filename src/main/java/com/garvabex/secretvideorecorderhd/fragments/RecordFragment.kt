package com.garvabex.secretvideorecorderhd.fragments

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.garvabex.secretvideorecorderhd.R
import com.garvabex.secretvideorecorderhd.RecordingService
import com.otaliastudios.cameraview.CameraView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppStringIds
import unnamed.ServiceState

/** The Record tab: starts and stops a background recording through the recording service. */
class RecordFragment : Fragment(), ServiceConnection {

    var recordingService: RecordingService? = null
        private set
    private var stateJob: Job? = null
    private var serviceBound = false
    private var recordButton: Button? = null
    private var statusText: TextView? = null
    private var previewContainer: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_record, container, false)
        recordButton = view.findViewById(R.id.btnRecord)
        statusText = view.findViewById(R.id.status_text)
        previewContainer = view.findViewById(R.id.preview_container)
        recordButton?.setOnClickListener { toggleRecording() }
        render(null)
        return view
    }

    override fun onStart() {
        super.onStart()
        val context = requireContext().applicationContext
        val intent = Intent(context, RecordingService::class.java)
        context.startService(intent)
        context.bindService(intent, this, Context.BIND_AUTO_CREATE)
        serviceBound = true
    }

    override fun onStop() {
        stateJob?.cancel()
        if (serviceBound) requireContext().applicationContext.unbindService(this)
        serviceBound = false
        recordingService = null
        super.onStop()
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val local = binder as? RecordingService.LocalBinder ?: return
        recordingService = local.getService()
        stateJob?.cancel()
        stateJob = viewLifecycleOwner.lifecycleScope.launch { local.uiStateFlow.collect { render(it) } }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        recordingService = null
    }

    private fun toggleRecording() {
        val service = recordingService ?: return
        if (service.isRecordingRunning) service.stopCamera(CameraView.StopAction.FINAL) else service.startVideoRecording()
    }

    private fun render(state: ServiceState?) {
        val recording = state?.isRecording == true
        recordButton?.setText(if (recording) AppStringIds.notification_action_stop else AppStringIds.start)
        statusText?.text = if (recording) getString(AppStringIds.notification_recording_text) else ""
    }

    /** Whether a preview may be shown while the app is in front. */
    fun canPreviewInForeground(): Boolean = recordingService?.getCamera()?.controlParser?.canShowPreview() == true

    fun hidePreviewScreen() = hidePreviewScreen(true)

    /** Hides the preview; with [minimize] the service also minimizes the camera preview. */
    fun hidePreviewScreen(minimize: Boolean) {
        previewContainer?.visibility = View.GONE
        if (minimize) recordingService?.minimizePreview()
    }
}
