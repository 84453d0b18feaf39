package unnamed

import android.net.Uri
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraView

/** What the camera listener asks of the recording service. */
interface RecordingOps {
    fun cameraView(): CameraView
    fun onCameraClosed()
    fun onCameraError()
    fun isFatalCameraError(reason: Int): Boolean
    fun isIgnorableCameraError(reason: Int): Boolean
    fun saveErrorReason(reason: String)
    fun showError(message: String?)
    fun onCameraFaceButtonClicked()
    fun onCameraSettingsButtonClicked()
    fun onCameraOptions(options: CameraOptions)
    fun startRecording()
    fun stopRecording()
    fun onPreviewClosed()
    fun setPreviewVisible(visible: Boolean)
    fun onStartRecordingButtonClicked()
    fun onRecordingStopping()
    fun scanMedia(uri: String)
    fun showInGallery(uri: Uri)
    fun onVideoRecordingEnd()
    fun onLocationStart()
    fun onRecordingStarted()
    fun onVideoRecordingStart()
}
