/*
 * Serializes Kotlin UInt values as a plain Int inside an inline descriptor named kotlin.UInt; the
 * Object overloads unbox or box the value around the primitive ones.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UIntSerializer implements KSerializer {
    public static final UIntSerializer INSTANCE = new UIntSerializer();
    public static final SerialDescriptor DESCRIPTOR = InlineClassDescriptorKt.InlinePrimitiveDescriptor("kotlin.UInt", BuiltinSerializersKt.serializer(IntCompanionObject.INSTANCE));

    @Override
    public SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        this.serialize(encoder, ((UInt)value).unboxImpl());
    }

    public void serialize(Encoder encoder, int value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        encoder.encodeInline(this.getDescriptor()).encodeInt(value);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return UInt.boxImpl(this.deserializeValue(decoder));
    }

    public int deserializeValue(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // The bits pass through unchanged both ways, so the UInt 4294967295 is written as the Int
        // -1 and read back as 4294967295.
        return UInt.constructorImpl(decoder.decodeInline(this.getDescriptor()).decodeInt());
    }
}
