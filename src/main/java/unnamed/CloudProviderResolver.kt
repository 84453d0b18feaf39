package unnamed

import android.content.Context

/** The provider saved in cloud settings, or null when none was ever chosen. */
class CloudProviderResolver(private val context: Context) {
    fun resolve(): CloudProvider? {
        val name = context.getSharedPreferences("cloud_prefs", Context.MODE_PRIVATE).getString("provider", null)
        return name?.let { runCatching { CloudProvider.valueOf(it) }.getOrNull() }
    }
}
