/*
 * Singleton serializer for Double values. It reads and writes the value through the decoder's and
 * encoder's double methods, and describes itself with one shared primitive descriptor that every
 * caller of getDescriptor receives.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class DoubleSerializer implements ValueSerializer {
    public static final DoubleSerializer INSTANCE = new DoubleSerializer();
    public static final ValueDescriptor descriptor = new PrimitiveDescriptor("kotlin.Double", PrimitiveKinds.DoubleKind.INSTANCE);

    @Override
    public Double deserialize(ValueDecoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return Double.valueOf(decoder.decodeDouble());
    }

    public void encode(ValueEncoder encoder, double value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeDouble(value);
    }

    @Override
    public ValueDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueEncoder valueEncoder, Object obj) {
        // obj must be a Number: any Number is converted with doubleValue, so an Integer 3 is
        // written as 3.0, and a non-Number throws ClassCastException.
        encode(valueEncoder, ((Number) obj).doubleValue());
    }
}
