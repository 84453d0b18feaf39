/*
 * Serializes UnsignedLong values as an inline value named kotlin.ULong over the long descriptor.
 * serialize unboxes the value to a long and writes it through the inline encoder. deserialize
 * reads a long through the inline decoder, passes it to UnsignedLong.create and boxes the result.
 */
package unnamed;

public final class ULongSerializer implements KSerializer {
    public static final ULongSerializer instance = new ULongSerializer();
    public static final SerialDescriptor descriptor;

    static {
        descriptor = InlineDescriptors.inlinePrimitiveDescriptor("kotlin.ULong", Descriptors.longSerializer(LongCompanion.INSTANCE));
    }

    public void encodeLongValue(Encoder2 encoder, long value) {
        encoder.encodeInline(getDescriptor()).encodeLong(value);
    }

    public long decodeLongValue(Decoder decoder) {
        return UnsignedLong.create(decoder.decodeInline(getDescriptor()).decodeLong());
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder2 encoder, Object value) {
        UnsignedLong unsignedLong = (UnsignedLong) value;
        encodeLongValue(encoder, unsignedLong.unbox());
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return UnsignedLong.box(decodeLongValue(decoder));
    }
}
