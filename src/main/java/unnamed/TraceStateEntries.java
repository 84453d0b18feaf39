/*
 * Value holder for a non-null entries list, with equality and hashing delegated to the list. It
 * therefore equals any TraceStateBase whose getEntries list is equal.
 */
package unnamed;

import java.util.List;

/**
 * Holds the list of trace state entries.
 */
public final class TraceStateEntries extends TraceStateBase {

    public final List entries;

    public TraceStateEntries(List entries) {
        if (entries == null) {
            throw new NullPointerException("Null entries");
        }
        // The list is kept as given, not copied.
        this.entries = entries;
    }

    @Override
    public List getEntries() {
        return entries;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TraceStateBase) {
            TraceStateBase that = (TraceStateBase) o;
            return entries.equals(that.getEntries());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The list hash XOR 1000003; an empty list hashes as 1 ^ 1000003 = 1000002.
        return entries.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "Tracestate{entries=" + entries + "}";
    }

}
