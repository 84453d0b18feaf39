package unnamed;

/**
 * Consumes values and discards them.
 */
public abstract class ValueSink {

    /**
     * Consumes a value and discards it.
     */
    public static void consume(Object object) {}
}
