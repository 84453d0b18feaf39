/*
 * Describes a session by its configuration, item list, count, label, source, and start and end
 * timestamps, which are read through abstract accessors and filled in through the abstract
 * Builder. newBuilder always returns SessionState2Impl.Builder, so every instance it builds comes
 * from that implementation.
 */
package unnamed;

import java.util.List;

public abstract class SessionState2 {
    public abstract SessionConfig config();

    public abstract List<Object> items();

    public abstract Integer count();

    public abstract String label();

    public abstract SessionSource source();

    public abstract long startTime();

    public abstract long endTime();

    public static Builder newBuilder() {
        return new SessionState2Impl.Builder();
    }

    public abstract static class Builder {
        public abstract Builder setConfig(SessionConfig config);
        public abstract Builder setItems(List<Object> items);
        public abstract Builder setCount(Integer count);
        public abstract Builder setLabel(String label);
        public abstract Builder setSource(SessionSource source);
        public abstract Builder setStartTime(long timestamp);
        public abstract Builder setEndTime(long timestamp);
        /**
         * These convenience setters hold no logic of their own. setCountValue boxes the int and
         * passes it to setCount, and setLabelValue forwards to setLabel, so implementations only
         * supply the abstract setters.
         */
        public Builder setCountValue(int count) {
            return setCount(count);
        }
        public Builder setLabelValue(String label) {
            return setLabel(label);
        }
        public abstract SessionState2 build();
    }
}
