/*
 * Growable int buffer: append writes at index size and raises size, ensureCapacity grows the
 * backing array, and toArray returns a copy trimmed to size.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class IntArrayBuilder extends PrimitiveArrayBuilder {
    public int[] data;
    public int size;

    /**
     * The given array counts as already full, since size starts at its length; capacity is then
     * raised to at least 10.
     */
    public IntArrayBuilder(int[] bufferWithData) {
        Intrinsics.checkNotNullParameter(bufferWithData, "bufferWithData");
        this.data = bufferWithData;
        this.size = bufferWithData.length;
        ensureCapacity(10);
    }

    @Override
    public void ensureCapacity(int requiredCapacity) {
        int[] array = this.data;
        if (array.length < requiredCapacity) {
            int[] resized = Arrays.copyOf(array, RangesKt.coerceAtLeast(requiredCapacity, array.length * 2));
            Intrinsics.checkNotNullExpressionValue(resized, "copyOf(...)");
            this.data = resized;
        }
    }

    @Override
    public int getSize() {
        return this.size;
    }

    public final void append(int value) {
        // Uses PrimitiveArrayBuilder's default required capacity before writing at index size.
        PrimitiveArrayBuilder.ensureCapacity$default(this, 0, 1, null);
        int[] iArr = this.data;
        int i = getSize();
        this.size = i + 1;
        iArr[i] = value;
    }

    @Override
    public int[] toArray() {
        int[] resized = Arrays.copyOf(this.data, getSize());
        Intrinsics.checkNotNullExpressionValue(resized, "copyOf(...)");
        return resized;
    }
}
