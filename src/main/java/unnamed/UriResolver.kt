package unnamed

import android.content.Context
import android.net.Uri
import java.io.File

/** The offline copy of a cloud video: downloaded once into the video cache, then reused. */
class UriResolver(private val context: Context) {

    suspend fun resolve(provider: CloudProvider, remoteId: String, displayName: String): Uri {
        val cache = VideoCache(context, 200L * 1024 * 1024)
        val key = provider.name + "_" + remoteId.hashCode() + "_" + displayName
        cache.existingFile(key)?.let {
            cache.touch(it)
            return Uri.fromFile(it)
        }
        val target = cache.fileFor(key)
        val part = File(target.path + ".part")
        try {
            part.outputStream().use { CloudClientFactory(context).createCloudClient(provider).downloadToStream(remoteId, it) }
            if (!part.renameTo(target)) throw IllegalStateException("Cannot store $target")
        } finally {
            part.delete()
        }
        cache.touch(target)
        return Uri.fromFile(target)
    }
}
