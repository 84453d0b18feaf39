package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds one process-wide Component instance.
 */
public abstract class ServiceLocator {

    public static final AtomicReference<Component> current = new AtomicReference<>();

    public static Component getCurrent() {
        return current.get();
    }

    /**
     * A value, once set, is never replaced. Passing null leaves the reference unset.
     */
    public static void setCurrent(Component c) {
        // First writer wins; safe if called multiple times.
        while (!current.compareAndSet(null, c)) {
            if (current.get() != null) break; // already set
        }
    }
}
