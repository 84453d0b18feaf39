/*
 * Decodes the elements of an mo1 array one at a time, using each element's position as its tag. z
 * turns an index into its decimal string, and F parses that string back to fetch the element. size
 * is read once, at construction.
 */
package unnamed;

public final class JsonListDecoder extends x {
    public final mo1 array;
    public final int size;
    public int index;

    public JsonListDecoder(ko1 json, mo1 array) {
        en1.h(json, "json");
        en1.h(array, "value");
        super(json, array, null, 4, null);
        this.array = array;
        this.size = T().size();
        this.index = -1;
    }

    @Override
    public mo1 T() {
        return this.array;
    }

    @Override
    public ap1 F(String tag) {
        en1.h(tag, "tag");
        return T().get(Integer.parseInt(tag));
    }

    @Override
    public int decodeElementIndex(oh3 descriptor) {
        en1.h(descriptor, "descriptor");
        int i = this.index;
        // index starts at -1, so for size 3 successive calls return 0, 1, 2 and then -1. An empty
        // array returns -1 on the first call.
        if (i >= this.size - 1) {
            return -1;
        }
        int i2 = i + 1;
        this.index = i2;
        return i2;
    }

    @Override
    public String z(oh3 descriptor, int index) {
        en1.h(descriptor, "descriptor");
        return String.valueOf(index);
    }
}
