/*
 * Creates a JsonAdapter from a session request and its options.
 */
package unnamed;

public interface SessionFactory {
    JsonAdapter createSession(SessionRequest request, SessionOptions options);
}
