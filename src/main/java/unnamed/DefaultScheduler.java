/*
 * Schedules an event for sending without blocking the caller. The work runs on the executor: it
 * looks up the backend named by the transport context, lets that backend transform the event, then
 * stores the event and asks the uploader for an upload inside the task runner's guarded section.
 * Both success and failure go through callback.onError, where null means success.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class DefaultScheduler implements Scheduler {

    /**
     * Logs under the TransportRuntime class name rather than this class's own name.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());

    public final Executor executor;

    public final BackendRegistry backendRegistry;

    public final Uploader uploader;

    public final EventStore eventStore;

    public final TaskRunner taskRunner;

    public DefaultScheduler(Executor executor, BackendRegistry backendRegistry, Uploader uploader, EventStore eventStore, TaskRunner taskRunner) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.uploader = uploader;
        this.eventStore = eventStore;
        this.taskRunner = taskRunner;
    }

    @Override
    public void schedule(final TransportContext transportContext, final Event event, final ErrorCallback callback) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TransportBackend backend = DefaultScheduler.this.backendRegistry.get(transportContext.getBackendName());
                    // An unregistered backend name ends here: an IllegalArgumentException goes to
                    // the callback and nothing is persisted.
                    if (backend == null) {
                        String format = String.format("Transport backend '%s' is not registered", new Object[]{transportContext.getBackendName()});
                        DefaultScheduler.LOGGER.warning(format);
                        callback.onError(new IllegalArgumentException(format));
                        return;
                    }
                    final Event transformedEvent = backend.transform(event);
                    DefaultScheduler.this.taskRunner.runGuarded(() -> {
                        DefaultScheduler.this.eventStore.persist(transportContext, transformedEvent);
                        // Persisting first means the scheduled upload finds the event already in
                        // the store.
                        DefaultScheduler.this.uploader.schedule(transportContext, 1);
                        return null;
                    });
                    // Reached only after the guarded block returns, so passing null here reports
                    // success.
                    callback.onError(null);
                } catch (Exception e) {
                    Logger logger = DefaultScheduler.LOGGER;
                    StringBuilder sb = new StringBuilder();
                    sb.append("Error scheduling event ");
                    sb.append(e.getMessage());
                    logger.warning(sb.toString());
                    callback.onError(e);
                }
            }
        });
    }
}
