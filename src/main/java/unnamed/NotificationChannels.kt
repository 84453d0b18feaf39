package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

object NotificationChannels {
    /** Creates the "cloud_uploads" channel the upload notifications are posted to (API 26+). */
    fun ensure(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel("cloud_uploads", context.getString(AppStringIds.cloud_upload_channel_name), NotificationManager.IMPORTANCE_LOW)
        channel.description = context.getString(AppStringIds.cloud_upload_channel_desc)
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }
}
