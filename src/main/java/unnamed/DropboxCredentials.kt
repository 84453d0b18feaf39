package unnamed

import android.content.Context
import androidx.core.content.edit

/** The Dropbox access token kept after the Dropbox link completes. */
class DropboxCredentials(context: Context) {
    private val prefs = context.getSharedPreferences("dropbox_token", Context.MODE_PRIVATE)

    fun save(token: String) = prefs.edit { putString("token", token) }

    fun loadAccessToken(): String? = prefs.getString("token", null)

    fun clear() = prefs.edit { clear() }
}
