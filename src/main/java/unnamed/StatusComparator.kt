package unnamed

/**
 * Orders candidates by the rankOf value of their status, lowest rank first.
 */
class StatusComparator : Comparator<RecoveryCandidate> {
    override fun compare(a: RecoveryCandidate, b: RecoveryCandidate): Int =
        rankOf(a.status).compareTo(rankOf(b.status))
}
