package unnamed

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.v2.DbxClientV2
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Builds the streaming source of a cloud video: its download URL and an HTTP source with the provider's token. */
class StreamLoader(private val context: Context) {

    class Resolved(val dataSourceFactory: DataSource.Factory, val mediaItem: MediaItem)

    suspend fun resolve(provider: CloudProvider, remoteId: String, displayName: String): Resolved = withContext(Dispatchers.IO) {
        val factory = CloudClientFactory(context)
        when (provider) {
            CloudProvider.DRIVE -> {
                val root = CloudEndpoint.drive(Drive.Builder(NetHttpTransport(), GsonFactory.getDefaultInstance(), null)).build().rootUrl
                val url = root + "drive/v3/files/" + remoteId + "?alt=media"
                Resolved(
                    MediaCacheFactory.INSTANCE.createAuthorizedDataSourceFactory(context) { CloudClientFactory.getDriveAccessToken(factory) },
                    MediaItem.Builder().setUri(url).setMediaId(remoteId).build(),
                )
            }
            CloudProvider.DROPBOX -> {
                val token = CloudClientFactory.getDropboxAccessToken(factory) ?: throw IllegalStateException("Dropbox token missing")
                val client = DbxClientV2(CloudEndpoint.dropbox(DbxRequestConfig.newBuilder("SVRHD/1.0")).build(), token)
                // A temporary link needs no token, so the cached plain HTTP source plays it.
                val link = client.files().getTemporaryLink(remoteId).link
                Resolved(MediaCacheFactory.INSTANCE.createCachedDataSourceFactory(context), MediaItem.Builder().setUri(link).setMediaId(remoteId).build())
            }
            CloudProvider.NONE -> throw IllegalStateException("No cloud provider for $displayName")
        }
    }
}
