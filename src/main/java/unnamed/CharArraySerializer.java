/*
 * Serializes char arrays element by element. The Object-typed overrides cast to char[] or
 * CharArrayBuilder and pass the work to the typed methods. Writing emits the first size chars,
 * each at its own index, and reading appends one decoded char per call to a builder. The
 * descriptor used for every element comes from the char serializer handed to the superclass.
 */
package unnamed;

public final class CharArraySerializer
        extends PrimitiveArraySerializer
        implements KSerializer {
    public static final CharArraySerializer INSTANCE = new CharArraySerializer();

    public CharArraySerializer() {
        super(Descriptors.charSerializer(CharCompanion.INSTANCE));
    }

    @Override
    public int collectionSize(Object array) {
        return charArraySize((char[]) array);
    }

    @Override
    public void readElement(ElementDecoder decoder, int index, Object builder, boolean checkIndex) {
        readCharElement(decoder, index, (CharArrayBuilder) builder, checkIndex);
    }

    @Override
    public Object toBuilder(Object array) {
        return toCharArrayBuilder((char[]) array);
    }

    @Override
    public void writeContent(ElementEncoder encoder, Object content, int size) {
        writeCharArray(encoder, (char[]) content, size);
    }

    public int charArraySize(char[] array) {
        return array.length;
    }

    @Override
    public char[] empty() {
        return new char[0];
    }

    /**
     * Decodes the char at index against this serializer's descriptor and appends it, so elements
     * land in the builder in the order the calls arrive.
     */
    public void readCharElement(ElementDecoder decoder, int index, CharArrayBuilder builder, boolean checkIndex) {
        builder.append(decoder.decodeCharElement(getDescriptor(), index));
    }

    public CharArrayBuilder toCharArrayBuilder(char[] array) {
        return new CharArrayBuilder(array);
    }

    public void writeCharArray(ElementEncoder encoder, char[] content, int size) {
        for (int index = 0; index < size; index++) {
            encoder.encodeCharElement(getDescriptor(), index, content[index]);
        }
    }
}
