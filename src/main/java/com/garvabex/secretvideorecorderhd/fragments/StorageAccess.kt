package com.garvabex.secretvideorecorderhd.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import unnamed.PreferencesUtils

/** A folder the user picked through the system's document-tree picker becomes the storage folder. */
object StorageAccess {
    fun resolveHandle(context: Context, data: Intent): Uri? = data.data

    fun takePermission(context: Context, data: Intent, handle: Uri) {
        val flags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        context.contentResolver.takePersistableUriPermission(handle, flags)
    }

    fun persistHandle(context: Context, handle: Uri) {
        PreferencesUtils.getPreferences(context).edit().putString("key_current_storage_dir", handle.toString()).apply()
    }
}
