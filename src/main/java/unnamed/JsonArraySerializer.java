/*
 * Serializer for JsonArray. Decoding reads a list of JsonElement through the list serializer and
 * wraps it in a JsonArray. Encoding hands the array to the same list serializer. Both directions
 * first pass the decoder or encoder to JsonArrayVerifier. Its descriptor copies the list
 * descriptor's structure but reports JsonArray's own serial name.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class JsonArraySerializer implements KSerializer {
    public static final JsonArraySerializer INSTANCE = new JsonArraySerializer();
    public static final SerialDescriptor descriptor = ArrayDescriptor.INSTANCE;

    @Override
    public JsonArray deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // Check runs before any input is read, so a rejected decoder consumes nothing.
        JsonArrayVerifier.verifyDecoder(decoder);
        return new JsonArray((List) Descriptors.listSerializer(JsonElementSerializer.INSTANCE).deserialize(decoder));
    }

    public void writeArray(Encoder encoder, JsonArray value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        // Same check as for decoding, done before anything is written.
        JsonArrayVerifier.verifyEncoder(encoder);
        Descriptors.listSerializer(JsonElementSerializer.INSTANCE).serialize(encoder, value);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        writeArray(encoder, (JsonArray) obj);
    }

    /**
     * Every query is forwarded to the list descriptor except getSerialName. Formats therefore see
     * a list-shaped structure, while the name still identifies JsonArray.
     */
    public static final class ArrayDescriptor implements SerialDescriptor {
        public final SerialDescriptor $$delegate_0 = Descriptors.listSerializer(JsonElementSerializer.INSTANCE).getDescriptor();
        public static final ArrayDescriptor INSTANCE = new ArrayDescriptor();
        /**
         * Set in the static block and returned by getSerialName instead of the list descriptor's
         * name.
         */
        public static final String serialName;

        static {
            serialName = "kotlinx.serialization.json.JsonArray";
        }

        @Override
        public int getElementIndex(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            return this.$$delegate_0.getElementIndex(name);
        }

        @Override
        public SerialDescriptor getElementDescriptor(int index) {
            return this.$$delegate_0.getElementDescriptor(index);
        }

        @Override
        public List getAnnotations() {
            return this.$$delegate_0.getAnnotations();
        }

        @Override
        public String getElementName(int index) {
            return this.$$delegate_0.getElementName(index);
        }

        @Override
        public boolean isElementOptional(int index) {
            return this.$$delegate_0.isElementOptional(index);
        }

        @Override
        public int getElementsCount() {
            return this.$$delegate_0.getElementsCount();
        }

        @Override
        public boolean isInline() {
            return this.$$delegate_0.isInline();
        }

        @Override
        public String getSerialName() {
            return serialName;
        }

        @Override
        public List getElementAnnotations(int index) {
            return this.$$delegate_0.getElementAnnotations(index);
        }

        @Override
        public SerialKind getKind() {
            return this.$$delegate_0.getKind();
        }

        @Override
        public boolean isNullable() {
            return this.$$delegate_0.isNullable();
        }
    }
}
