/*
 * A base fragment that keeps the fragment bound to RecordingService while it is started and feeds
 * the service's UI state to subclasses. On onStart, if not yet bound, it checks permissions; a
 * grant starts the service if it is not running and then binds through the application context.
 * onServiceConnected stores the service, replaces any earlier collector with one that forwards
 * each state to onServiceReady, and calls onServiceReadyEmpty. onStop unbinds and clears the
 * collector, the flag and the reference, so the next onStart goes through the permission check
 * again.
 */
package com.garvabex.secretvideorecorderhd.fragments

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvabex.secretvideorecorderhd.RecordingService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.DialogUtils
import unnamed.PermissionHelper
import unnamed.ServiceUtils
import unnamed.ServiceState

open class RecordingServiceFragment
    : Fragment(), ServiceConnection {

    protected val TAG = "BaseFragment"
    protected lateinit var localBroadcastManager: LocalBroadcastManager
    protected var recordingService: RecordingService? = null

    private var isBound = false
    private var serviceJob: Job? = null

    private var alertDialog: AlertDialog? = null
    // Set in onAttach so that bind and unbind use the same application context. While it is null,
    // starting, binding and unbinding all return without doing anything.
    private var appContext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context.applicationContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
    }

    fun getService(): RecordingService? = recordingService

    protected open fun onServiceReady(uiState: ServiceState?) {}

    protected open fun onServiceReadyEmpty() {}

    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        // If the binder is not a LocalBinder, recordingService stays null, but isBound is still
        // set to true.
        recordingService = (service as? RecordingService.LocalBinder)?.getService()
        isBound = true

        // Cancels any collector from an earlier connection so that two collectors never forward
        // states at once.
        serviceJob?.cancel()
        // collectLatest cancels onServiceReady for an older state as soon as a newer state
        // arrives.
        serviceJob = lifecycleScope.launch {
            (service as? RecordingService.LocalBinder)?.uiStateFlow?.collectLatest { uiState ->
                onServiceReady(uiState)
            }
        }
        onServiceReadyEmpty()
    }

    override fun onServiceDisconnected(arg0: ComponentName?) {
        Log.d(TAG, "Service disconnected")
        // Clearing isBound lets the next onStart run the permission check and bind again.
        recordingService = null
        isBound = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissDialog()
    }

    override fun onStart() {
        super.onStart()
        wasStopped = false

        if (!isBound)
            PermissionHelper.checkAllPermissions(requireContext(), ::onPermissionResult)
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
        unbindFromService()
    }

    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted)
            startAndBind()
    }

    private fun startAndBind() {
        val ctx = appContext ?: return
        if (!ServiceUtils.isServiceRunning(ctx, RecordingService::class.java))
            ServiceUtils.startRecordingService(ctx, false)
        bindToService()
    }

    protected fun bindToService() {
        val ctx = appContext ?: return
        if (isBound) return
        val intent = Intent(ctx, RecordingService::class.java)
        // bindService returns false when binding fails, and unbindFromService then skips the
        // unbind.
        isBound = ctx.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    protected fun unbindFromService() {
        val ctx = appContext ?: return
        if (!isBound) return
        try {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered. The exception is ignored, and finally resets the state in every case.
            ctx.unbindService(this)
        } catch (e: IllegalArgumentException) {
        } finally {
            serviceJob?.cancel()
            serviceJob = null
            isBound = false
            recordingService = null
        }
    }

    private fun dismissDialog() {
        DialogUtils.dismiss(alertDialog)
        alertDialog = null
    }

    interface DialogCallback : DialogUtils.OnYesClickListener

    private var wasStopped: Boolean = false

    // The launcher is registered in a property initializer because registerForActivityResult must
    // run before the fragment is created. Only an OK result that carries data is used, and only a
    // resolved handle gets its permission taken and is persisted.
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                var handle = StorageAccess.resolveHandle(requireContext(), result.data!!)
                if (handle != null) {
                    StorageAccess.takePermission(requireContext(), result.data!!, handle)
                    StorageAccess.persistHandle(requireContext(), handle)
                }
            }
        }
}
