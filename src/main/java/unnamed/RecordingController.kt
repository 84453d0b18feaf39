/*
 * Runs video recording for a service. openCamera checks storage and battery. If the camera is
 * already open, it announces this and calls configureRecording; if not, it only asks the camera to
 * open. configureRecording prepares the storage target, writes its directory and file path into
 * the shared state, announces the start and passes the camera either a FileDescriptor or a File.
 * Camera calls run on the main dispatcher, other work runs in serviceScope, and each public entry
 * returns its launched Job. Failures are reported through the broadcaster or showMessage and are
 * not thrown.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.CameraView.StopAction
import com.otaliastudios.cameraview.controls.ControlParser
import com.otaliastudios.cameraview.controls.Facing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileDescriptor

class RecordingController(
    private val context: Context,
    private val state: RecordingState,
    private val controlParser: ControlParser,
    private val store: VideoRepository,
    private val broadcaster: RecordingBroadcaster,
    private val localBroadcastManager: LocalBroadcastManager,
    private val getCamera: () -> CameraView,
    private val fileManager: StorageTarget,
    private val isLongVideoRecordingEnabled: () -> Boolean,
    private val isOverLay: () -> Boolean,
    private val serviceScope: CoroutineScope
) {
    /**
     * Checks storage and opens the camera, starting recording once it is open.
     */
    fun openCamera() : Job{
        return serviceScope.launch {
            broadcaster.sendPreparing()
            if(!checkStorage()) {
                broadcaster.sendError(context.getString(R.string.camera_prepare_failed))
            }else {
                // CameraView is an Android View, so its open state is read on the main thread.
                val isOpen = withContext(Dispatchers.Main) { getCamera().isOpened }
                if (!isOpen) {
                    // In this branch only the open request is made; recording is not configured
                    // here.
                    withContext(Dispatchers.Main) { getCamera().open(true) }
                }else{
                    //start recording when camera is opened
                    broadcaster.sendCameraOpened()
                   withContext(Dispatchers.Main){configureRecording()}
                }
            }
        }
    }

    /**
     * Set camera facing (front/back) and reopen camera if needed.
     */
    fun setCameraFacing(cameraFace: String) : Job{
        return serviceScope.launch{
            withContext(Dispatchers.Main) {
                getCamera().apply {
                    // The match is case-sensitive, so any other string, such as "back", keeps the
                    // current facing.
                    facing = when (cameraFace) {
                        "BACK" -> Facing.BACK
                        "FRONT" -> Facing.FRONT
                        else -> facing
                    }
                }
            }
           // openCamera launches its own Job in serviceScope and is not joined, so this coroutine
           // ends before the storage check and open finish.
           openCamera()
        }
    }

    /**
     * Checks if battery and storage conditions allow recording.
     * Returns true if recording can proceed.
     */
    private suspend fun checkStorage() : Boolean {
        val path = UrlUtils.getStoragePath(context)
        if(path == null) {
            broadcaster.sendStorageUnavailable()
            return false
        }
        // A level of 2 or lower refuses recording, so 2 blocks and 3 passes.
        if (state.batteryLevel() <= 2) {
            showMessage(context.getString(R.string.low_battery))
            return false
        }

        if (StorageWarning.isEnabled()) {
            val available = StorageUtils.getAvailableSpace(context, path)
            val warningSize = StorageWarning.warningSize()
            // A result of -1 skips the space check. For example, with warningSize 500 and
            // available 300, the low-space handling runs.
            if(available != -1L &&available < warningSize.toLong()){
                    val shouldDelete = PreferencesStore.getDefaultPreferences(context)
                        .getBoolean("key_automatically_delete_old_files", false)
                    if (shouldDelete) {
                        // If deletion fails, the memory error is shown and recording is refused.
                        // If it succeeds, the user is told and the method falls through to return
                        // true.
                        val deleted = OldFilesCleaner.deleteOldFiles(context, store, path, warningSize.toLong())
                        if (!deleted) {
                            showMessage(context.getString(R.string.memory_error, warningSize))
                            return false
                        }else{
                            showMessage(context.getString(R.string.automatically_delete_old_files))
                        }
                    } else {
                        showMessage(context.getString(R.string.memory_error, warningSize))
                        return false
                    }
                }
        }
        return true
    }

    /**
     * Shows a toast message or sends it through the broadcaster.
     */
    suspend fun showMessage(message: String) {
        withContext(Dispatchers.Main) {
            // When a preview can be shown, the message goes out through the broadcaster. Otherwise
            // it becomes a long Toast on the application context.
            if (controlParser.canShowPreview())
                broadcaster.sendMessage(message)
            else
                Toast.makeText(context.applicationContext, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Configure recording parameters and start recording.
     */
    fun configureRecording() : Job{
        return serviceScope.launch{
            // If prepare fails, the method returns before the state is changed or the start is
            // announced.
            if (!fileManager.prepare()) {
                broadcaster.sendStorageUnavailable()
                return@launch
            }
            state.updateStorageDir(fileManager.getStorageDir())
            state.updateFilePath(fileManager.getFilePath())
            // The start is announced before recordToStorage runs, so a later missing descriptor or
            // path is followed by a storage-unavailable broadcast.
            broadcaster.sendRecordingStarted()
            recordToStorage()
        }
    }
    /**
     * Stop any ongoing recording.
     */
    fun stopRecording(stopAction: StopAction = StopAction.FINAL) : Job{
        return serviceScope.launch(Dispatchers.Main) {
            // Without an argument this stops with StopAction.FINAL.
            getCamera().stopVideo(stopAction)
        }
    }
    /**
     * Start recording to storage, through a FileDescriptor or a File.
     */
    private suspend fun recordToStorage(){
        // DeviceTypes.useFileDescriptor() chooses between descriptor-based and file-based output.
        if(DeviceTypes.useFileDescriptor()){
            val fd: FileDescriptor? = fileManager.getFileDescriptor()
            // A null or invalid descriptor is reported as unavailable storage, and no recording
            // starts.
            if(fd == null || !fd.valid()){
                broadcaster.sendStorageUnavailable()
            }else{
                withContext(Dispatchers.Main){
                    getCamera().takeVideo(fd, isLongVideoRecordingEnabled(),isOverLay())
                }
            }
        }else{
            // The path is read again from fileManager, not from state, and a null path counts as
            // unavailable storage.
            val path = fileManager.getFilePath()
            val videoFile :File? = if(path != null) File(path) else null
            if(videoFile == null){
                broadcaster.sendStorageUnavailable()
            }else{
                withContext(Dispatchers.Main){
                    getCamera().takeVideo(videoFile,isLongVideoRecordingEnabled(),isOverLay())
                }
            }
        }

    }

}
