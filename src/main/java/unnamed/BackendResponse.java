/*
 * Describes a backend reply as a status plus a delay before the next request. Static factories
 * build each status; only ok carries a real delay, and every error variant stores -1.
 */
package unnamed;

public abstract class BackendResponse {

    public enum Status {
        OK,
        TRANSIENT_ERROR,
        FATAL_ERROR,
        INVALID_PAYLOAD
    }

    public abstract long getNextRequestWaitMillis();

    public abstract Status getStatus();

    public static BackendResponse fatalError() {
        return new BackendResponseImpl(Status.FATAL_ERROR, -1L);
    }

    public static BackendResponse invalidPayload() {
        return new BackendResponseImpl(Status.INVALID_PAYLOAD, -1L);
    }

    public static BackendResponse ok(long nextRequestWaitMillis) {
        return new BackendResponseImpl(Status.OK, nextRequestWaitMillis);
    }

    public static BackendResponse transientError() {
        return new BackendResponseImpl(Status.TRANSIENT_ERROR, -1L);
    }
}
