/*
 * Holds the result of a channel operation as a bare value. Anything that is not a Failed counts as
 * success, Failed marks a failure, and Closed, a subclass of Failed, also carries the closing
 * cause. The static helpers take the raw value rather than a ChannelResult, and the Companion
 * factories build such raw values. The instance methods pass value to the static Impl forms.
 */
package unnamed;

public final class ChannelResult {

    public final Object value;
    public static final Companion COMPANION = new Companion(null);
    public static final Failed FAILED = new Failed();

    public ChannelResult(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another ChannelResult whose unboxed value en1.c accepts against this one,
        // so a bare value is never equal to a ChannelResult.
        return equalsImpl(this.value, other);
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.value);
    }

    @Override
    public String toString() {
        return toStringImpl(this.value);
    }

    public static final Failed getFAILED() {
        return FAILED;
    }

    public static final ChannelResult success(Object obj) {
        return new ChannelResult(obj);
    }

    // The value is stored as is, so construction is the identity.
    public static Object constructorImpl(Object value) {
        return value;
    }

    public static boolean equalsImpl(Object value, Object other) {
        if (!(other instanceof ChannelResult)) {
            return false;
        }
        if (!en1.c(value, ((ChannelResult) other).unboxImpl())) {
            return false;
        }
        return true;
    }

    /**
     * Returns the cause only for a Closed value. A plain Failed, a success or Closed(null) all
     * give null.
     */
    public static final Throwable exceptionOrNull(Object value) {
        Closed closed;
        if (value instanceof Closed) {
            closed = (Closed) value;
        } else {
            closed = null;
        }
        if (closed != null) {
            return closed.cause;
        }
        return null;
    }

    /**
     * A Closed value is also a Failed, so it gives null here as well. A success that holds null
     * also gives null, so a null result alone doesn't tell these cases apart.
     */
    public static final Object getOrNull(Object value) {
        if (!(value instanceof Failed)) {
            return value;
        }
        return null;
    }

    public static int hashCodeImpl(Object value) {
        if (value == null) {
            return 0;
        }
        return value.hashCode();
    }

    public static final boolean isClosed(Object value) {
        return value instanceof Closed;
    }

    public static final boolean isFailure(Object value) {
        return value instanceof Failed;
    }

    /**
     * Also false for a Closed value, because Closed extends Failed.
     */
    public static final boolean isSuccess(Object value) {
        return !(value instanceof Failed);
    }

    /**
     * A plain Failed is not a Closed, so it renders as "Value(Failed)", while a Closed with cause
     * e renders as "Closed(e)".
     */
    public static String toStringImpl(Object value) {
        if (value instanceof Closed) {
            return ((Closed) value).toString();
        }
        return "Value(" + value + ")";
    }

    public final Object unboxImpl() {
        return value;
    }

    public static final class Closed extends Failed {
        public final Throwable cause;

        public Closed(Throwable cause) {
            this.cause = cause;
        }

        @Override
        public boolean equals(Object other) {
            // Two Closed values are equal when en1.c accepts their causes. A plain Failed never
            // equals a Closed.
            return other instanceof Closed && en1.c(cause, ((Closed) other).cause);
        }

        @Override
        public int hashCode() {
            Throwable throwable = cause;
            if (throwable != null) {
                return throwable.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "Closed(" + cause + ")";
        }
    }

    public static final class Companion {
        /**
         * The zj0 argument is ignored; this overload only runs the no-argument constructor.
         */
        public Companion(zj0 marker) {
            this();
        }

        public Companion() {
        }

        public final Object closed(Throwable cause) {
            return ChannelResult.constructorImpl(new Closed(cause));
        }

        public final Object failure() {
            // Every failure shares the single FAILED object, so all failures made here are the
            // same reference.
            return ChannelResult.constructorImpl(ChannelResult.getFAILED());
        }

        public final Object success(Object value) {
            return ChannelResult.constructorImpl(value);
        }
    }

    public static class Failed {
        @Override
        public String toString() {
            return "Failed";
        }
    }
}
