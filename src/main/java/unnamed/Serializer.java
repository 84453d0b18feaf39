package unnamed;

/**
 * Writes a value through an Encoder2, following the shape that getDescriptor describes.
 */
public interface Serializer{
    void serialize(Encoder2 encoder, Object value);
    
    SerialDescriptor getDescriptor();
}
