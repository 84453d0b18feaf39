package com.garvabex.secretvideorecorderhd

import android.Manifest
import android.app.Application
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** Grants every permission the permission screen asks for, overlays included. */
fun grantAllPermissions(app: Application) {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.FOREGROUND_SERVICE_CAMERA,
        Manifest.permission.FOREGROUND_SERVICE_MICROPHONE, Manifest.permission.FOREGROUND_SERVICE_SPECIAL_USE,
        Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROCESSING)
    ShadowSettings.setCanDrawOverlays(true)
}
