/*
 * Serializes and deserializes Long values by passing them straight to the encoder or decoder, and
 * describes them with a primitive long kind.
 */
package unnamed;

public final class LongSerializer implements ValueSerializer {
    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final TypeDescriptor descriptor = new PrimitiveDescriptor("kotlin.Long", PrimitiveTypeKind.LongKind.INSTANCE);

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    public void serialize(ValueEncoder encoder, long value) {
        RuntimeChecks.checkNotNullParameter(encoder, "encoder");
        encoder.encodeLong(value);
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        // This generic overload unboxes through Number, so any Number is narrowed with longValue
        // and a non-Number throws ClassCastException.
        this.serialize(encoder, ((Number)value).longValue());
    }

    @Override
    public Long deserialize(ValueDecoder decoder) {
        RuntimeChecks.checkNotNullParameter(decoder, "decoder");
        // The primitive long from the decoder is boxed to Long.
        return decoder.decodeLong();
    }
}
