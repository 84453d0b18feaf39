package unnamed

import android.content.Context
import androidx.core.content.edit

data class AccessToken(val token: String, val expiry: Long?)

/** The Drive access token, written after sign-in and read by the Drive client. */
class TokenStore(context: Context) {
    private val prefs = context.getSharedPreferences("drive_token", Context.MODE_PRIVATE)

    fun save(token: AccessToken) = prefs.edit {
        putString("token", token.token)
        if (token.expiry != null) putLong("expiry", token.expiry) else remove("expiry")
    }

    fun load(): AccessToken? {
        val token = prefs.getString("token", null) ?: return null
        return AccessToken(token, if (prefs.contains("expiry")) prefs.getLong("expiry", 0L) else null)
    }

    fun clear() = prefs.edit { clear() }
}
