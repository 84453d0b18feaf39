package unnamed

/** One page of a cloud folder listing; nextCursor is null on the last page. */
data class ListPage<T>(val items: List<T>, val nextCursor: String?)
