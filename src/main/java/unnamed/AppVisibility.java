/*
 * A two-state visibility value with InBackground and InForeground variants, each exposing a shared
 * INSTANCE. Callers compare against either variant with equals, which treats every instance of the
 * same class as one value, so a freshly constructed instance still matches the shared one.
 */
package unnamed;

public interface AppVisibility {

    public static final class InBackground implements AppVisibility {

        public static final InBackground INSTANCE = new InBackground();

        @Override
        public boolean equals(Object other) {
            return this == other || (other instanceof InBackground);
        }

        @Override
        public int hashCode() {
            // A fixed constant gives every instance the same hash, which is consistent with equals
            // treating all instances of this class as equal.
            return -401129954;
        }

        @Override
        public String toString() {
            return "InBackground";
        }
    }

    public static final class InForeground implements AppVisibility {

        public static final InForeground INSTANCE = new InForeground();

        @Override
        public boolean equals(Object other) {
            return this == other || (other instanceof InForeground);
        }

        @Override
        public int hashCode() {
            return -1379446221;
        }

        @Override
        public String toString() {
            return "InForeground";
        }
    }
}
