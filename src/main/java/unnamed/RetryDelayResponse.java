package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class RetryDelayResponse {

  public abstract long getWaitMillis();

  /** Returns an object with the wait time. */
  public static RetryDelayResponse fromMillis(long millis) {
    return new FixedWaitResponse(millis);
  }

  /** Reads the nextRequestWaitMillis field of a JSON object, given as a number or a string. */
  public static RetryDelayResponse parse(Reader reader) throws IOException {
    JsonReader jsonReader = new JsonReader(reader);
    try {
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String name = jsonReader.nextName();
        if (name.equals("nextRequestWaitMillis")) {
          if (jsonReader.peek() == JsonToken.STRING) {
            return fromMillis(Long.parseLong(jsonReader.nextString()));
          } else {
            return fromMillis(jsonReader.nextLong());
          }
        }
        jsonReader.skipValue();
      }
      throw new IOException("Response is missing nextRequestWaitMillis field.");
    } finally {
      jsonReader.close();
    }
  }
}
