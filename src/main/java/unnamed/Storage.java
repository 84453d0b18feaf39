/*
 * Contract for a store that is written with a time and a message, and read back as text or bytes.
 */
package unnamed;

public interface Storage {
    void close();

    String readString();

    byte[] readBytes();

    void clear();

    void write(long time, String message);
}
