/*
 * Abstract result value made of a status, a message and a timeout in milliseconds. Instances are
 * built through ji.b.
 */
package unnamed;

public abstract class Result2 {
    public static Builder builder() {
        // Every builder starts with timeout 0.
        return new ji.b().setTimeoutMillis(0L);
    }

    public abstract String getMessage();

    public abstract Status getStatus();

    public abstract long getTimeoutMillis();

    public enum Status {
        OK,
        BAD_CONFIG,
        AUTH_ERROR
    }

    public static abstract class Builder {
        public abstract Result2 build();

        public abstract Builder setStatus(Status status);

        public abstract Builder setMessage(String str);

        public abstract Builder setTimeoutMillis(long j);
    }
}
