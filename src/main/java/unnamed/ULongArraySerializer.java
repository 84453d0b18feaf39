/*
 * Serializes ULongArray values as a run of inline elements under the unsigned-long descriptor,
 * working on each array's backing long[] storage. The overridden base hooks convert the untyped
 * values to ULongArray and pass their storage to the typed helpers below. Size and writing read
 * the storage directly, and reading appends into a ULongArrayBuilder. Decoded elements are turned
 * into unsigned values with UnsignedLong.constructor_impl, and encoded ones are read through
 * ULongArray.getElement and written as plain longs.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ULongArraySerializer extends PrimitiveArraySerializer implements KSerializer {
    public static final ULongArraySerializer INSTANCE = new ULongArraySerializer();

    public ULongArraySerializer() {
        super(Descriptors.inlineDescriptor(UnsignedLong.INSTANCE));
    }

    @Override
    public void readElement(Decoder2 decoder, int index, Object builder, boolean checkIndex) {
        decodeElement(decoder, index, (ULongArrayBuilder) builder, checkIndex);
    }

    @Override
    public int collectionSize(Object obj) {
        return sizeOf(((ULongArray) obj).storage());
    }

    @Override
    public Object toBuilder(Object obj) {
        return newBuilder(((ULongArray) obj).storage());
    }

    /**
     * Returns an empty ULongArray that wraps a zero-length long[].
     */
    @Override
    public Object emptyArray() {
        return ULongArray.wrap(emptyLongArray());
    }

    @Override
    public void writeContent(Encoder encoder, Object obj, int i) {
        encodeContent(encoder, ((ULongArray) obj).storage(), i);
    }

    public int sizeOf(long[] array) {
        Intrinsics.checkNotNullParameter(array, "$this$collectionSize");
        return ULongArray.getSize(array);
    }

    public long[] emptyLongArray() {
        return ULongArray.allocate(0);
    }

    /**
     * Decodes the element at index as an inline long under this serializer's descriptor and
     * appends it to the builder. Elements are therefore built up one append per index in the order
     * they are read.
     */
    public void decodeElement(Decoder2 decoder, int index, ULongArrayBuilder builder, boolean checkIndex) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Intrinsics.checkNotNullParameter(builder, "builder");
        builder.append(UnsignedLong.constructor_impl(decoder.decodeInlineElement(getDescriptor(), index).decodeLong()));
    }

    public ULongArrayBuilder newBuilder(long[] array) {
        Intrinsics.checkNotNullParameter(array, "$this$toBuilder");
        return new ULongArrayBuilder(array, null);
    }

    /**
     * Writes only indices 0 through size-1, so a size smaller than the array's length leaves the
     * remaining elements out of the output.
     */
    public void encodeContent(Encoder encoder, long[] content, int size) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        for (int i = 0; i < size; i++) {
            encoder.encodeInlineElement(getDescriptor(), i).encodeLong(ULongArray.getElement(content, i));
        }
    }
}
