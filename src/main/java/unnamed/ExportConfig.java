/*
 * Holds an export format and an optional list of option strings, and converts them to and from a
 * JSON object with the fields export_as and export_options. toJson and toString both go through
 * the one shared serializer and differ only in the boolean flag passed to toJsonString.
 * Deserializing accepts the fields in any order and builds the instance through the constructor,
 * so the null-item check applies to parsed input. It then hands the value and its JSON text to
 * ObjectValidator before returning it.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ExportConfig {

    public final String exportAs;

    public final List<String> exportOptions;

    // <editor-fold desc="Constructors">
    /**
    Construct a new {@link ExportConfig} instance.

    @param exportAs the value written as {@code export_as}
    @param exportOptions the values written as {@code export_options}
    @throws IllegalArgumentException if an item in {@code exportOptions} is null
    */
    public ExportConfig(String exportAs, List<String> exportOptions) {
        this.exportAs = exportAs;
        // A null list is accepted and stored as is; only null entries inside a non-null list are
        // rejected, and that check runs before any field of the list is stored.
        if (exportOptions != null) {
            for (String value : exportOptions) {
                if (value == null) {
                    throw new IllegalArgumentException("An item in list 'exportOptions' is null");
                }
            }
        }
        this.exportOptions = exportOptions;
    }
    // </editor-fold>

    // <editor-fold desc="Serialization">
    /** Serializes this instance to JSON. */
    public String toJson() {
        return ExportConfigSerializer.INSTANCE.toJsonString(this, true);
    }
    // </editor-fold>

    // <editor-fold desc="Standard methods">
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (!(o.getClass().equals(getClass()))) return false;
        ExportConfig other = (ExportConfig) o;
        // Each field is compared null-safely: two nulls count as equal, and otherwise String and
        // List equality decide.
        return (exportAs == other.exportAs || (exportAs != null && exportAs.equals(other.exportAs)))
                && (exportOptions == other.exportOptions
                        || (exportOptions != null && exportOptions.equals(other.exportOptions)));
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances give equal hashes.
        return Arrays.hashCode(new Object[] {exportAs, exportOptions});
    }

    @Override
    public String toString() {
        return ExportConfigSerializer.INSTANCE.toJsonString(this, false);
    }
    // </editor-fold>

    // <editor-fold desc="Serialization">
    public static class ExportConfigSerializer extends JsonSerializer {

        /**
         * Shared, stateless instance used by toJson, toString and callers that need an
         * ExportConfig serializer.
         */
        public static final ExportConfigSerializer INSTANCE = new ExportConfigSerializer();

        @Override
        public void serialize(Object instance, JsonGenerator gen, boolean isInTag) throws IOException {
            serializeFields((ExportConfig) instance, gen, isInTag);
        }

        @Override
        public ExportConfig deserialize(JsonParser parser, boolean isInTag) {
            try {
                String exportAs = null;
                List<String> exportOptions = null;

                String tag;
                // When isInTag is true the caller has already consumed the opening brace and will
                // consume the closing one, so this method reads fields only; otherwise it owns
                // both braces.
                if (!isInTag) {
                    JsonHelpers.expectObjectStart(parser);
                    tag = TypeTags.readTag(parser);
                } else {
                    tag = null;
                }
                // No subtypes exist here, so any non-null tag read from the object is an error.
                if (tag != null) {
                    throw new JsonParseException(parser, "No subtype found that matches tag: \"" + tag + "\"");
                }

                // Stops at the first token that is not a field name. Unknown fields are skipped
                // with their children, and fields that are absent keep their null value.
                while (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String field = parser.getCurrentName();
                    parser.nextToken();
                    if ("export_as".equals(field)) {
                        exportAs = (String) FieldAdapters.nullable(FieldAdapters.stringAdapter()).read(parser);
                    } else if ("export_options".equals(field)) {
                        exportOptions = (List<String>) FieldAdapters.nullable(FieldAdapters.listOf(FieldAdapters.stringAdapter()))
                                .read(parser);
                    } else {
                        JsonHelpers.skipChildren(parser);
                    }
                }

                // The constructor can throw IllegalArgumentException for a null list item; the
                // catch below rethrows it unchanged.
                ExportConfig value = new ExportConfig(exportAs, exportOptions);

                if (!isInTag) {
                    JsonHelpers.expectObjectEnd(parser);
                }

                // Validation sees the instance together with its re-serialized JSON, so a
                // validation failure is also rethrown through sneakyThrow.
                ObjectValidator.validate(value, value.toJson());
                return value;
            } catch (Throwable thrown) {
                // Checked exceptions such as JsonParseException and IOException leave this method
                // unwrapped, although deserialize declares none.
                throw sneakyThrow(thrown);
            }
        }

        public void serializeFields(ExportConfig value, JsonGenerator gen, boolean isInTag) throws IOException {
            if (!isInTag) {
                gen.writeStartObject();
            }
            // Null fields are omitted, not written as JSON null, so reading the output back yields
            // null for both.
            if (value.exportAs != null) {
                gen.writeFieldName("export_as");
                FieldAdapters.nullable(FieldAdapters.stringAdapter()).write(value.exportAs, gen);
            }
            if (value.exportOptions != null) {
                gen.writeFieldName("export_options");
                FieldAdapters.nullable(FieldAdapters.listOf(FieldAdapters.stringAdapter()))
                        .write(value.exportOptions, gen);
            }
            if (!isInTag) {
                gen.writeEndObject();
            }
        }

        // Rethrows any throwable, checked ones included, without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
    // </editor-fold>
}
