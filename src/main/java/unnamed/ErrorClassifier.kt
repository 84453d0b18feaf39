package unnamed

import com.dropbox.core.InvalidAccessTokenException
import com.dropbox.core.NetworkIOException
import com.dropbox.core.ServerException
import com.garvabex.secretvideorecorderhd.cloud.data.NeedsAuthException
import com.google.api.client.http.HttpResponseException
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.CancellationException

/** Sorts an upload failure into a kind, a message and whether trying again may help. */
object ErrorClassifier {
    enum class Kind { AUTH, NETWORK, SERVER, FILE_MISSING, CANCELLED, UNKNOWN }

    data class Info(val kind: Kind, val isRetryable: Boolean, val messageRes: Int)

    fun classify(t: Throwable): Info = when {
        t is NeedsAuthException || t is InvalidAccessTokenException -> Info(Kind.AUTH, false, AppStringIds.cloud_err_auth)
        t is CancellationException -> Info(Kind.CANCELLED, false, AppStringIds.cloud_err_cancelled)
        t is FileNotFoundException -> Info(Kind.FILE_MISSING, false, AppStringIds.cloud_err_file_missing)
        t is HttpResponseException && t.statusCode == 401 -> Info(Kind.AUTH, false, AppStringIds.cloud_err_auth)
        t is HttpResponseException && t.statusCode >= 500 || t is ServerException -> Info(Kind.SERVER, true, AppStringIds.cloud_err_server)
        t is IOException || t is NetworkIOException -> Info(Kind.NETWORK, true, AppStringIds.cloud_err_network)
        else -> Info(Kind.UNKNOWN, false, AppStringIds.cloud_err_unknown)
    }
}
