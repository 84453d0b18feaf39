package unnamed

import android.content.Context
import com.dropbox.core.android.Auth

/** Dropbox link through the SDK's OAuth activity; the token it returns is kept in DropboxCredentials. */
object DropboxAuth {
    fun isLinked(context: Context): Boolean = !DropboxCredentials(context).loadAccessToken().isNullOrEmpty()

    fun isAuthorized(context: Context): Boolean = isLinked(context)

    fun startAuth(context: Context, appKey: String) = Auth.startOAuth2Authentication(context, appKey)

    /** Stores the token the OAuth activity returned; false when the link was not completed. */
    fun completeAuth(context: Context): Boolean {
        val token = Auth.getOAuth2Token() ?: return false
        DropboxCredentials(context).save(token)
        return true
    }
}
