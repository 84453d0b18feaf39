package unnamed

fun Any?.identity(): Any? = this

// closedMarker stands in place of a segment once the list is closed.
@Suppress("UNCHECKED_CAST")
fun <T : Any> Any?.asSegment(): Segment<T> {
    // The closed marker fails with IllegalStateException instead of a bad cast.
    check(this !== closedMarker) { "Does not contain segment" }
    return this as Segment<T>
}

fun Any?.isClosed(): Boolean = this === closedMarker
