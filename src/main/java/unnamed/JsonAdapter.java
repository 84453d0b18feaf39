package unnamed;

import com.google.gson.JsonIOException;

import java.io.IOException;

/**
 * Converts objects to and from JSON.
 */
public abstract class JsonAdapter {

  /**
   * Returns an adapter that writes and reads JSON null for null values and delegates everything
   * else to this adapter.
   */
  public final JsonAdapter nullSafe() {
    return new JsonAdapter() {
      @Override public void write(TokenWriter writer, Object value) throws IOException {
        if (value == null) {
          writer.writeNull();
        } else {
          JsonAdapter.this.write(writer, value);
        }
      }

      @Override public Object read(TokenReader reader) throws IOException {
        if (reader.peekToken() == TokenType.NULL) {
          reader.consumeNull();
          return null;
        }
        return JsonAdapter.this.read(reader);
      }
    };
  }

  /**
   * Writes {@code value} to {@code writer}.
   */
  public abstract void write(TokenWriter writer, Object value) throws IOException;

  /**
   * Reads one value from {@code reader}.
   */
  public abstract Object read(TokenReader reader) throws IOException;

  /**
   * Converts {@code value} to a JSON tree.
   */
  public final TreeNode toJsonTree(Object value) {
    try {
      TreeWriter writer = new TreeWriter();
      write(writer, value);
      return writer.toTree();
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }

}
