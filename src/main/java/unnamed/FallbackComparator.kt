/*
 * Sorts by the primary comparator, then longest first: on a tie, lengths 500 and 200 put 500
 * first.
 */
package unnamed

class FallbackComparator(
    private val primary: Comparator<RecoveryCandidate>,
) : Comparator<RecoveryCandidate> {
    override fun compare(a: RecoveryCandidate, b: RecoveryCandidate): Int {
        val p = primary.compare(a, b)
        if (p != 0) return p
        return b.length.compareTo(a.length)
    }
}
