package unnamed;

public class SystemTimeSource2 implements TimeSource {
    /**
     * Public and mutable, so any caller can replace the shared instance that getInstance returns.
     */
    public static SystemTimeSource2 instance;

    public static SystemTimeSource2 getInstance() {
        // Lazy creation without a lock. Concurrent first calls may each build an instance, and the
        // instances behave the same since none holds state.
        if (instance == null) {
            instance = new SystemTimeSource2();
        }
        return instance;
    }

    @Override // unnamed.TimeSource
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
