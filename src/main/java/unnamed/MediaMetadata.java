/*
 * Holds media metadata (dimensions, location, capture time and a duration) and converts it to and
 * from JSON through the nested serializer's shared INSTANCE, which backs both toJson and toString.
 * Serialization writes a "video" tag and only the non-null fields. Deserialization accepts that
 * tag, fills whichever of the four known fields it finds, skips any others and leaves absent ones
 * null, so a written object reads back equal. Equality and hashing cover all four fields, and
 * equality also requires the exact same runtime class.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class MediaMetadata extends BaseMediaMetadata {
    public final Long duration;

    public MediaMetadata(Dimensions dimensions, GeoLocation location, Date timeTaken, Long duration) {
        super(dimensions, location, timeTaken);
        this.duration = duration;
    }

    @Override
    public String toJson() {
        return MediaMetadata.MediaMetadataSerializer.INSTANCE.serializeToString(this, true);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null) {
            return false;
        } else if (o.getClass().equals(this.getClass())) {
            MediaMetadata other = (MediaMetadata) o;
            // Each field matches when both sides are the same reference, which covers both being
            // null, or when the left one is non-null and equals the right.
            return (dimensions == other.dimensions || (dimensions != null && dimensions.equals(other.dimensions))) && (location == other.location || (location != null && location.equals(other.location))) && (timeTaken == other.timeTaken || (timeTaken != null && timeTaken.equals(other.timeTaken))) && (duration == other.duration || (duration != null && duration.equals(other.duration)));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode of a one-element array is 31 plus the element's hash, so a null duration
        // contributes 31 and a duration of 5 contributes 36.
        int durationHash = Arrays.hashCode(new Object[]{this.duration});
        return super.hashCode() * 31 + durationHash;
    }

    @Override
    public String toString() {
        return MediaMetadata.MediaMetadataSerializer.INSTANCE.serializeToString(this, false);
    }

    public static class MediaMetadataSerializer extends BaseSerializer {
        public static final MediaMetadata.MediaMetadataSerializer INSTANCE = new MediaMetadata.MediaMetadataSerializer();

        public MediaMetadataSerializer() {
        }

        @Override
        public void serialize(Object value, JsonGenerator generator, boolean collapsed) throws IOException {
            this.serializeFields((MediaMetadata) value, generator, collapsed);
        }

        @Override
        public MediaMetadata deserialize(JsonParser parser, boolean collapsed) {
            MediaMetadata metadata;
            try {
                Dimensions dimensions = null;
                String tag = null;
                // In collapsed form no start object or tag is read here, so the tag check below
                // can only fail in the expanded form.
                if (!collapsed) {
                    JsonSteps.expectStartObject(parser);
                    tag = TagReader.readTag(parser);
                    // "video" is the tag this type writes, so it is cleared. A missing tag also
                    // stays null and is accepted.
                    if ("video".equals(tag)) {
                        tag = null;
                    }
                }

                if (tag != null) {
                    throw new JsonParseException(parser, "No subtype found that matches tag: \"" + tag + "\"");
                }

                GeoLocation location = null;
                Date timeTaken = null;
                Long duration = null;

                // Loops while the parser sits on a field name. Each pass moves past the name and
                // hands the value to the matching parser, or to JsonSteps.skipValue for unknown
                // names. Field order therefore does not matter, and a repeated name keeps its last
                // value.
                while (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String fieldName = parser.getCurrentName();
                    parser.nextToken();
                    if ("dimensions".equals(fieldName)) {
                        dimensions = (Dimensions) Serializers.nullableStruct(Dimensions.Serializer.INSTANCE).parse(parser);
                    } else if ("location".equals(fieldName)) {
                        location = (GeoLocation) Serializers.nullableStruct(GeoLocation.Serializer.INSTANCE).parse(parser);
                    } else if ("time_taken".equals(fieldName)) {
                        timeTaken = (Date) Serializers.nullable(Serializers.timestamp()).parse(parser);
                    } else if ("duration".equals(fieldName)) {
                        duration = (Long) Serializers.nullable(Serializers.longValue()).parse(parser);
                    } else {
                        JsonSteps.skipValue(parser);
                    }
                }

                metadata = new MediaMetadata(dimensions, location, timeTaken, duration);
                if (!collapsed) {
                    JsonSteps.expectEndObject(parser);
                }

                // Every successful parse is logged with the JSON produced by re-serializing the
                // new object, not with the input text.
                SerializerLog.log(metadata, metadata.toJson());
            } catch (Throwable e) {
                // Any failure, including a checked IOException from the parser, propagates
                // unwrapped even though deserialize declares no exception.
                throw sneakyThrow(e);
            }

            return metadata;
        }

        public void serializeFields(MediaMetadata metadata, JsonGenerator generator, boolean collapsed) throws IOException {
            if (!collapsed) {
                generator.writeStartObject();
            }

            this.writeTag("video", generator);
            // Fields are emitted in a fixed order. A null field produces no name at all, not a
            // JSON null, and deserialize reads that absence back as null.
            if (metadata.dimensions != null) {
                generator.writeFieldName("dimensions");
                Serializers.nullableStruct(Dimensions.Serializer.INSTANCE).write(metadata.dimensions, generator);
            }

            if (metadata.location != null) {
                generator.writeFieldName("location");
                Serializers.nullableStruct(GeoLocation.Serializer.INSTANCE).write(metadata.location, generator);
            }

            if (metadata.timeTaken != null) {
                generator.writeFieldName("time_taken");
                Serializers.nullable(Serializers.timestamp()).write(metadata.timeTaken, generator);
            }

            if (metadata.duration != null) {
                generator.writeFieldName("duration");
                Serializers.nullable(Serializers.longValue()).write(metadata.duration, generator);
            }

            if (!collapsed) {
                generator.writeEndObject();
            }

        }

        /** Rethrows a checked exception without declaring it. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so the original throwable propagates unchanged. The
            // RuntimeException return type only lets callers write throw sneakyThrow(e) so the
            // compiler sees the branch end.
            throw (T) thrown;
        }
    }
}
