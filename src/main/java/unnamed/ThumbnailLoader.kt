package unnamed

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

/** Shows a frame of a video file or document as its thumbnail. */
object ThumbnailLoader {
    fun load(context: Context, path: String?, view: ImageView) {
        if (path == null) return
        val source: Any = if (StoragePathResolver.isContentUri(path)) Uri.parse(path) else File(path)
        Glide.with(context).load(source).centerCrop().into(view)
    }
}
