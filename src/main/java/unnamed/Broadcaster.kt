package unnamed

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Tells the screens what the recorder does: one local broadcast [ACTION] whose [EXTRA_TYPE] names
 * the event, with an optional message and error reason.
 */
class Broadcaster(private val context: Context, private val lbm: LocalBroadcastManager) {

    private fun send(type: String, message: String? = null, reason: Int = 0) {
        lbm.sendBroadcast(Intent(ACTION).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_REASON, reason))
    }

    fun notifyCameraBind() = lbm.sendBroadcast(Intent(CAMERA_BIND_ACTION))
    fun notifyPreparing() = send("preparing")
    fun notifyPrepareFailed(message: String) = send("prepare_failed", message)
    fun notifyReady() = send("ready")
    fun notifyCameraOpened() = send("camera_opened")
    fun notifyCameraReady() = send("camera_ready")
    fun notifyDestinationReady() = send("destination_ready")
    fun notifyStorageError() = send("storage_error")
    fun notifyPermissionMissing() = send("permission_missing")
    fun notifyRecordingStart() = send("recording_start")
    fun notifyRecordingStarted(name: String?) = send("recording_started", name)
    fun notifyErrorMessage(message: String?) = send("error_message", message)
    fun notifyErrorDetail(message: String?) = send("error_detail", message)
    fun notifyError(message: String, reason: Int = 0) = send("error", message, reason)

    fun showOverlayText(message: String) {
        lbm.sendBroadcast(Intent("SHOW_SNACK_BAR_ACTION").putExtra("SNACK_BAR_MESSAGE", message))
    }

    /** Removes the error notice left by an earlier recording. */
    fun clearNotifications() {
        NotificationManagerCompat.from(context).cancel(ERROR_NOTIFICATION_ID)
    }

    companion object {
        const val ACTION = "RECORDING_ACTION"
        const val CAMERA_BIND_ACTION = "CAMERA_BIND_ACTION"
        const val EXTRA_TYPE = "ACTION_TYPE"
        const val EXTRA_MESSAGE = "MESSAGE"
        const val EXTRA_REASON = "REASON"
        const val ERROR_NOTIFICATION_ID = 2
    }
}
