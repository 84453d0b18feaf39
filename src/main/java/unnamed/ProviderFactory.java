/*
 * Builds a RuntimeInstance from five dependencies supplied through ValueProviders. Each get call
 * asks every provider for its value and passes the five values in order to the RuntimeInstance
 * constructor. The static of wraps five providers in a factory, and the static create assembles an
 * instance from values already resolved.
 */
package unnamed;

public final class ProviderFactory implements Provider<RuntimeInstance> {

    /**
     * The two TimeSource providers differ only by position, so swapping them at construction swaps
     * which time source each RuntimeInstance slot receives.
     */
    public final ValueProvider<TimeSource> firstProvider;
    public final ValueProvider<TimeSource> secondProvider;
    public final ValueProvider<TaskScheduler> thirdProvider;
    public final ValueProvider<EventUploader> fourthProvider;
    public final ValueProvider<WorkSetup> fifthProvider;

    public ProviderFactory(
            ValueProvider<TimeSource> firstProvider,
            ValueProvider<TimeSource> secondProvider,
            ValueProvider<TaskScheduler> thirdProvider,
            ValueProvider<EventUploader> fourthProvider,
            ValueProvider<WorkSetup> fifthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    /**
     * Equivalent to the constructor; the argument order must match it.
     */
    public static ProviderFactory of(
            ValueProvider<TimeSource> firstProvider,
            ValueProvider<TimeSource> secondProvider,
            ValueProvider<TaskScheduler> thirdProvider,
            ValueProvider<EventUploader> fourthProvider,
            ValueProvider<WorkSetup> fifthProvider) {
        return new ProviderFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    public static RuntimeInstance create(
            TimeSource firstProvider,
            TimeSource secondProvider,
            TaskScheduler thirdProvider,
            EventUploader fourthProvider,
            WorkSetup fifthProvider) {
        return new RuntimeInstance(
                firstProvider,
                secondProvider,
                thirdProvider,
                fourthProvider,
                fifthProvider);
    }

    @Override
    public RuntimeInstance get() {
        // Arguments are evaluated left to right, so the providers are queried in field order and a
        // new RuntimeInstance is built on each call; whether values are shared depends on the
        // providers.
        return create(
                firstProvider.get(),
                secondProvider.get(),
                thirdProvider.get(),
                fourthProvider.get(),
                fifthProvider.get());
    }
}
