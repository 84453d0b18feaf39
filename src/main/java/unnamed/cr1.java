/*
 * Walks the dq1 value as a flat sequence of alternating elements: even positions decode a key and
 * odd positions decode that key's value. The keys are snapshotted into l at construction, and n is
 * the cursor that decodeElementIndex advances from -1.
 */
package unnamed;

import java.util.List;

public final class cr1 extends ar1 {
    public final dq1 k;
    public final List l;
    public final int m;
    public int n;

    public cr1(ko1 json, dq1 value) {
        super(json, value, null, null, 12, null);
        en1.h(json, "json");
        en1.h(value, "value");
        this.k = value;
        this.l = rz.Q0(T().keySet());
        // Each key yields two elements: the key itself and its value
        this.m = l.size() * 2;
        this.n = -1;
    }

    @Override
    public dq1 T() {
        return k;
    }

    @Override
    public String z(oh3 descriptor, int index) {
        en1.h(descriptor, "descriptor");
        // Both elements of a pair share one key: indices 4 and 5 both map to l.get(2).
        int key = index / 2;
        return (String) l.get(key);
    }

    @Override
    public int decodeElementIndex(oh3 descriptor) {
        en1.h(descriptor, "descriptor");
        int index = n;
        // With 3 keys m is 6, so indices 0 through 5 are handed out, then -1 ends decoding; with
        // no keys the first call already returns -1.
        if (index < m - 1) {
            index++;
            n = index;
            return index;
        }
        return -1;
    }

    @Override
    public void endStructure(oh3 descriptor) {
        en1.h(descriptor, "descriptor");
        // Nothing to do
    }

    @Override
    public ap1 F(String tag) {
        en1.h(tag, "tag");
        // The cursor's parity picks the kind: an even n wraps the tag itself through cp1.a, and an
        // odd n looks the tag up in the value.
        return (n % 2 == 0)
                ? cp1.a(tag)
                : (ap1) d02.i(T(), tag);
    }
}
