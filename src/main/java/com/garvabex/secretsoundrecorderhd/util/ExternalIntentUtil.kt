package com.garvabex.secretsoundrecorderhd.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * FLAG_ACTIVITY_NEW_TASK below lets any Context start the browser, including a non-Activity one,
 * which would otherwise throw.
 */
class ExternalIntentUtil(@JvmField val context: Context) {

    fun openUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        // If there's no "://" in it, make it an HTTP url
        val fullUrl = if (url.contains("://")) url else "http://$url"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl))

        // Check if there's an activity that can handle the intent first.
        intent.resolveActivity(context.packageManager) ?: return

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
