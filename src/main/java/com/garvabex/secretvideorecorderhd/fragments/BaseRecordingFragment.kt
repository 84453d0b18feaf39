package com.garvabex.secretvideorecorderhd.fragments

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.activity.result.ActivityResult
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
import unnamed.CompositeState
import unnamed.DialogHelper
import unnamed.PermissionHelper
import unnamed.ServiceHelper

/**
 * Fragment base que encapsula binding/unbinding do RecordingService,
 * gerenciamento de diálogos e permissões de captura de tela.
 *
 * Subclasses podem substituir [onRecordingStateChanged] (chamado no main thread)
 * e [onServiceReady] (chamado após o binding ser estabelecido).
 */
open class BaseRecordingFragment : Fragment(), ServiceConnection {

    private val tag = "BaseFragment"

    @JvmField var appContext: Context? = null

    var recordingService: RecordingService? = null
        private set

    @JvmField var isBound = false

    var isStopped = false
        private set

    lateinit var localBroadcastManager: LocalBroadcastManager

    protected var dialog: AlertDialog? = null

    private var bindingJob: Job? = null

    private fun dismissDialog() {
        DialogHelper.dismiss(dialog)
        dialog = null
    }

    // -------------------------------------------------------------------------
    // ActivityResultLauncher — permissão de captura de tela
    // -------------------------------------------------------------------------

    /**
     * O [ActivityResultLauncher] é registrado na construção do fragment,
     * como [registerForActivityResult] exige.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleScreenCaptureResult(result)
        }

    /**
     * Callback interno de [unnamed.PermissionHelper.checkAllPermissions].
     * Inicia o service e se vincula a ele somente quando todas as
     * permissões necessárias foram concedidas.
     */
    fun onPermissionResult(granted: Boolean) {
        if (granted) {
            startAndBindService()
        }
    }

    /**
     * Lida com o retorno da captura de tela em três etapas: criar a sessão,
     * configurá-la e iniciar a captura.
     */
    fun handleScreenCaptureResult(result: ActivityResult) {
        // A cancelled request or one with no data does nothing.
        if (result.resultCode != Activity.RESULT_OK || result.data == null) return

        // The same returned session is configured and then started. A null session stops the flow
        // before either step runs.
        val session = ScreenCaptureHelper.createSession(requireContext(), result.data!!)
            ?: return                        // nenhuma sessão criada — nada a fazer

        ScreenCaptureHelper.configureSession(requireContext(), result.data!!, session)
        ScreenCaptureHelper.startCapture(requireContext(), session)
    }

    // -------------------------------------------------------------------------
    // Ciclo de vida do service
    // -------------------------------------------------------------------------

    /**
     * Chamado depois que o service fica vinculado. Substitua para acessar
     * [recordingService].
     */
    open fun onServiceReady() {}

    /**
     * Chamado no main thread toda vez que o flow da UI do service emite um novo
     * estado. Substitua para atualizar a UI com o estado atual da gravação.
     *
     * @param state o [CompositeState] mais recente emitido pelo service.
     */
    open fun onRecordingStateChanged(state: CompositeState) {}

    // -------------------------------------------------------------------------
    // Ciclo de vida do Fragment
    // -------------------------------------------------------------------------

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The application context is kept because bindService and unbindService must use the same
        // context. It also lets binding outlive the host activity's context.
        appContext = context.getApplicationContext()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed and dropped with the view, so it is not shown against a
        // destroyed view.
        dismissDialog()
    }

    // -------------------------------------------------------------------------
    // ServiceConnection
    // -------------------------------------------------------------------------

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // If the binder is not a LocalBinder, recordingService stays null even though isBound
        // becomes true.
        recordingService = (binder as? RecordingService.LocalBinder)?.getService()
        isBound = true

        // Coleta o estado do service no lifecycleScope do fragment; a coleta é
        // cancelada ao desvincular ou quando o fragment é destruído.
        bindingJob?.cancel()
        bindingJob = lifecycleScope.launch {
            (binder as? RecordingService.LocalBinder)?.uiState?.collectLatest { state ->
                onRecordingStateChanged(state)
            }
        }

        // Called last, so subclasses see recordingService and isBound already set.
        onServiceReady()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        recordingService = null
        isBound = false
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
        // Skipped while already bound, so a repeated onStart does not bind a second time.
        if (!isBound) {
            PermissionHelper.checkAllPermissions(requireContext()) { granted ->
                onPermissionResult(granted)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        isStopped = true
        // Unbinding here pairs with the bind started from onStart. A stop/start cycle therefore
        // rebinds through the permission check.
        unbindFromService()
    }

    // -------------------------------------------------------------------------
    // Gerenciamento de service
    // -------------------------------------------------------------------------

    fun startAndBindService() {
        // appContext is null before onAttach, so these calls do nothing until the fragment is
        // attached.
        val ctx = appContext ?: return
        // The service is started only when it is not already running, then bound either way.
        if (!ServiceHelper.isServiceRunning(ctx, RecordingService::class.java)) {
            ServiceHelper.startService(ctx, false)
        }
        bindToService()
    }

    fun bindToService() {
        val ctx = appContext ?: return
        if (isBound) return
        val intent = Intent(ctx, RecordingService::class.java)
        // isBound takes the result of bindService, so a refused bind leaves it false and the next
        // onStart checks permissions and tries again. onServiceConnected sets it to true again
        // once the connection arrives.
        isBound = ctx.bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    fun unbindFromService() {
        val ctx = appContext ?: return
        if (!isBound) return
        try {
            ctx.unbindService(this)
        } catch (e: IllegalArgumentException) {
            // já desvinculado
        } finally {
            // State is cleared in finally, so even when unbindService throws because nothing is
            // registered, isBound does not stay true and block the next bindToService.
            isBound = false
            recordingService = null
            bindingJob?.cancel()
            bindingJob = null
        }
    }

    // -------------------------------------------------------------------------
    // DialogCallback
    // -------------------------------------------------------------------------

    /**
     * Interface de callback de diálogos que subclasses podem implementar.
     */
    interface DialogCallback : DialogHelper.Callback
}
