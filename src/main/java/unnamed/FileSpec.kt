package unnamed

data class FileSpec(val localUri: String, val displayName: String)
