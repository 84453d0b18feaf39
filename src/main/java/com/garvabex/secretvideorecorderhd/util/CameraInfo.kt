package com.garvabex.secretvideorecorderhd.util

import android.content.Context
import android.hardware.camera2.CameraManager
import unnamed.AppStringIds

/** Number of cameras the device reports; 0 when they can't be listed. */
fun getCameraCount(context: Context): Int = try {
    (context.getSystemService(Context.CAMERA_SERVICE) as CameraManager).cameraIdList.size
} catch (e: Throwable) {
    0
}

/** The user-facing text of a camera error reason. */
fun getCameraErrorMessage(context: Context, reason: Int): String? = context.getString(
    when (reason) {
        1 -> AppStringIds.camera_error_failed_to_connect
        2 -> AppStringIds.camera_error_failed_to_start_preview
        3 -> AppStringIds.camera_error_disconnected
        4 -> AppStringIds.camera_error_picture_failed
        5 -> AppStringIds.camera_error_video_failed
        6 -> AppStringIds.camera_error_no_camera
        else -> AppStringIds.camera_error_unknown_reason
    }
)
