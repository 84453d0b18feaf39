/*
 * A session state with no session: getSession always returns null, and the active flag is fixed at
 * construction.
 */
package unnamed;

public final class EmptyState implements SessionState {
        @Override
        public Session getSession() {
            return null;
        }

        public final boolean active;

        public EmptyState(boolean active) {
            this.active = active;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public String toString() {
            // An inactive state prints as New.
            return "Empty{" +
                    (isActive() ? "Active" : "New") +
                    '}';
        }
    }
