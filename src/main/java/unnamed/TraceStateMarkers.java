/*
 * Marker interface with four stateless singleton implementations, each used through its INSTANCE
 * field. Every implementation equals only objects of its own class, returns a fixed hash code and
 * prints its simple class name.
 */
package unnamed;

public interface TraceStateMarkers {

    /**
     * equals tests the class, not identity, so any other instance made through the implicit
     * constructor still equals INSTANCE and shares its hash code.
     */
    final class BackgroundAllowed implements TraceStateMarkers {
        public static final BackgroundAllowed INSTANCE = new BackgroundAllowed();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Null fails instanceof, so equals(null) returns false.
            if (!(other instanceof BackgroundAllowed)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash keeps hashCode consistent with the type-based equals; the four
            // markers' constants all differ from each other.
            return 383960306;
        }

        @Override
        public String toString() {
            return "BackgroundAllowed";
        }
    }

    /**
     * Same pattern as BackgroundAllowed: type-based equals, constant hash, fixed name.
     */
    final class BothAllowed implements TraceStateMarkers {
        public static final BothAllowed INSTANCE = new BothAllowed();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof BothAllowed)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1878471361;
        }

        @Override
        public String toString() {
            return "BothAllowed";
        }
    }

    /**
     * Same pattern again; instances of the other markers never equal this one because the
     * instanceof check fails.
     */
    final class ForegroundAllowed implements TraceStateMarkers {
        public static final ForegroundAllowed INSTANCE = new ForegroundAllowed();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ForegroundAllowed)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1473454275;
        }

        @Override
        public String toString() {
            return "ForegroundAllowed";
        }
    }

    /**
     * Last of the four markers, built the same way as the others.
     */
    final class NoPreviewAllowed implements TraceStateMarkers {
        public static final NoPreviewAllowed INSTANCE = new NoPreviewAllowed();

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof NoPreviewAllowed)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1954749833;
        }

        @Override
        public String toString() {
            return "NoPreviewAllowed";
        }
    }
}
