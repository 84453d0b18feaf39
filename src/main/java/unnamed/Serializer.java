package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

/**
 * Writes a value through an Encoder, following the shape that getDescriptor describes.
 */
public interface Serializer{
    void serialize(Encoder encoder, Object value);
    
    SerialDescriptor getDescriptor();
}
