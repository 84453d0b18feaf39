/*
 * Obtains an access token for the Drive file scope through Google Identity authorization and
 * caches it in TokenStore. In the interactive path, requestAuthorization either launches the
 * consent intent through the caller's launcher or saves the token at once, and saveTokenFromIntent
 * reads the token from the returned intent. In the silent path, auth blocks for up to 4 seconds,
 * and only off the main thread. Each path that saves a token sets its expiry 50 minutes ahead, and
 * hasValidToken and getStoredAccessToken treat expired or expiry-less tokens as absent.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DriveAuthManager {
    /**
     * Both authorize calls in this object request only this scope.
     */
    val DRIVE_FILE_SCOPE = Scope("https://www.googleapis.com/auth/drive.file")

    fun requestAuthorization(activity: Activity, launcher: ActivityResultLauncher<IntentSenderRequest>) {
        val request = AuthorizationRequest.builder()
            .setRequestedScopes(listOf(DRIVE_FILE_SCOPE))
            .build()
        // Only success is handled, so a failed request launches nothing and saves nothing.
        GoogleIdentity.getAuthorizationClient(activity)
            .authorize(request)
            .addOnSuccessListener { result ->
                handleAuthorizationResult(launcher, activity, result)
            }
    }

    fun handleAuthorizationResult(
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        activity: Activity,
        result: AuthorizationResult
    ) {
        // A resolution means the user must consent. The token then comes back in the intent
        // delivered to the launcher's result, which saveTokenFromIntent can read.
        if (result.hasResolution()) {
            val pendingIntent = result.pendingIntent
            launcher.launch(
                IntentSenderRequest.Builder(pendingIntent!!.intentSender).build()
            )
        } else {
            val token = result.accessToken
            if (!token.isNullOrEmpty()) {
                val store = TokenStore(activity)
                // For example, 50 * 60 * 1000 = 3,000,000 ms, which is 50 minutes from now.
                val expiry = System.currentTimeMillis() + 50 * 60 * 1000L
                store.save(AccessToken(token, expiry))
            }
        }
    }

    /**
     * Returns true only when a non-empty token was saved. Any exception thrown while reading the
     * result yields false.
     */
    fun saveTokenFromIntent(context: Context, data: Intent?): Boolean {
        return try {
            val result = GoogleIdentity.getAuthorizationClient(context)
                .getAuthorizationResultFromIntent(data)
            val token = result.accessToken
            if (!token.isNullOrEmpty()) {
                val store = TokenStore(context)
                val expiry = System.currentTimeMillis() + 50 * 60 * 1000L
                store.save(AccessToken(token, expiry))
                true
            } else false
        } catch (_: Exception) {
            false
        }
    }

    private fun auth(context: Context): Boolean {
        // Tasks.await may not block the main thread; there only a cached token counts.
        if (Looper.myLooper() == Looper.getMainLooper()) return false
        return try {
            val request = AuthorizationRequest.builder()
                .setRequestedScopes(listOf(DRIVE_FILE_SCOPE))
                .build()
            val authTask = GoogleIdentity.getAuthorizationClient(context).authorize(request)
            // Blocks for up to 4 seconds. A timeout throws and so yields false.
            val result = Tasks.await(authTask, 4000L, TimeUnit.MILLISECONDS)
            // A resolution needs user interaction, which this silent path cannot show, so it
            // reports false.
            if (result.hasResolution()) {
                false
            } else {
                val token = result.accessToken
                if (!token.isNullOrEmpty()) {
                    val store = TokenStore(context)
                    val expiry = System.currentTimeMillis() + 50 * 60 * 1000L
                    store.save(AccessToken(token, expiry))
                    true
                } else false
            }
        } catch (_: Exception) {
            false
        }
    }

    // Returns true if a valid token is cached or silent authorization succeeds.
    fun isAuthorized(context: Context): Boolean {
        // The cache is checked first, so the blocking call runs only when no unexpired token is
        // stored.
        return hasValidToken(context) || auth(context)
    }

    fun isAuthorizedOrRequest(context: Context, launcher: ActivityResultLauncher<IntentSenderRequest>?): Boolean {
        return if (hasValidToken(context)) {
            true
        } else {
            val ok = auth(context)
            // Falls back to the consent flow only with a launcher and an Activity context. It
            // still returns false, because that token arrives later.
            if (!ok && launcher != null && context is Activity) {
                requestAuthorization(context, launcher)
            }
            ok
        }
    }

    fun hasValidToken(context: Context): Boolean {
        val store = TokenStore(context)
        val t = store.load()
        if (t == null) return false
        val exp = t.expiry
        // A missing expiry counts as invalid. Because the comparison is strict, a token is already
        // expired at its exact expiry instant.
        return exp != null && System.currentTimeMillis() < exp
    }

    suspend fun ensureAuthorized(context: Context): Boolean {
        if (hasValidToken(context)) return true
        // Running on the IO dispatcher keeps auth off the main looper, so Tasks.await is allowed
        // to block.
        return withContext(Dispatchers.IO) { auth(context) }
    }

    fun getStoredAccessToken(context: Context): String? {
        val store = TokenStore(context)
        val t = store.load() ?: return null
        val exp = t.expiry
        // Uses the same expiry rule as hasValidToken but returns the token string itself.
        return if (exp != null && System.currentTimeMillis() < exp) t.token else null
    }
}
