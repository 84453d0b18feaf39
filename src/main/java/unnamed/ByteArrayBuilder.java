/*
 * Collects bytes in a growable array that starts with a given array's contents, and returns a
 * trimmed copy when built. The size field counts written bytes, while the buffer may be longer.
 * Append grows the buffer first, then writes at the old size and bumps it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class ByteArrayBuilder extends ArrayBuilderBase {
    public byte[] buffer;
    public int size;

    public ByteArrayBuilder(byte[] bufferWithData, DefaultConstructorMarker marker) {
        this(bufferWithData);
    }

    public ByteArrayBuilder(byte[] bufferWithData) {
        super();
        Intrinsics.checkNotNullParameter(bufferWithData, "bufferWithData");
        this.buffer = bufferWithData;
        // Size starts at the full input length, so every input byte counts as already written and
        // appends go after them.
        this.size = UByteArrays.getSize(bufferWithData);
        // Guarantees room for at least 10 bytes, so an empty starting array still gets a usable
        // buffer.
        this.ensureCapacity(10);
    }

    @Override
    public void ensureCapacity(int requiredCapacity) {
        if(UByteArrays.getSize(this.buffer) < requiredCapacity) {
            byte[] byteArray0 = this.buffer;
            // Grows to the larger of the request and double the current length. A length of 4 with
            // a request of 10 gives 10; a length of 16 with a request of 17 gives 32.
            byte[] byteArray1 = Arrays.copyOf(byteArray0, RangeUtils.coerceAtLeast(requiredCapacity, UByteArrays.getSize(byteArray0) * 2));
            Intrinsics.checkNotNullExpressionValue(byteArray1, "copyOf(...)");
            this.buffer = UByteArrays.wrap(byteArray1);
        }
    }

    public final void append(byte b) {
        ArrayBuilderBase.ensureCapacityDefault(this, 0, 1, null);
        byte[] byteArray0 = this.buffer;
        int v = this.getSize();
        this.size = v + 1;
        UByteArrays.set(byteArray0, v, b);
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public Object build() {
        return UByteArrays.box(this.toByteArray());
    }

    public byte[] toByteArray() {
        // Copies only the first size bytes, so spare capacity never appears in the result and
        // later appends do not change it.
        byte[] byteArray0 = Arrays.copyOf(this.buffer, this.getSize());
        Intrinsics.checkNotNullExpressionValue(byteArray0, "copyOf(...)");
        return UByteArrays.wrap(byteArray0);
    }
}
