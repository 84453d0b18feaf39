package unnamed;

import java.io.IOException;

/**
 * GenericData whose string forms use JSON when a factory is set.
 */
public class JsonMap extends GenericData implements Cloneable {
  @Override
  public JsonMap set(String fieldName, Object value) {
    return (JsonMap) super.set(fieldName, value);
  }

  @Override
  public JsonMap clone() {
    return (JsonMap) super.clone();
  }

  /** JSON factory or {@code null} if not known. */
  private JsonFactory jsonFactory;

  /** Returns the JSON factory or {@code null} if not known. */
  public final JsonFactory getFactory() {
    return jsonFactory;
  }

  /** Sets the JSON factory or {@code null} if not known. */
  public final void setFactory(JsonFactory jsonFactory) {
    this.jsonFactory = jsonFactory;
  }

  /**
   * If a factory has been set with {@link #setFactory(JsonFactory)} this will return a
   * pretty-printed JSON formated string. Otherwise it defaults to super's implementation.
   */
  public String toPrettyString() throws IOException {
    if (jsonFactory != null) {
      return jsonFactory.toPrettyJsonString(this);
    }
    // Without a factory this is GenericData's own text, not necessarily JSON.
    return super.toString();
  }

  /**
   * {@inheritDoc}
   *
   * <p>If a factory has been set with {@link #setFactory(JsonFactory)} this will return a JSON
   * formated string. Otherwise it defaults to super's implementation.
   */
  @Override
  public String toString() {
    if (jsonFactory != null) {
      try {
        return jsonFactory.toJsonString(this);
      } catch (IOException e) {
        // toString cannot throw checked exceptions, so the IOException is rethrown through mz3.a.
        throw mz3.a(e);
      }
    }
    return super.toString();
  }
}
