package unnamed;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * The default ThreadFactory implementation of this JRE.
     */
    public static final ThreadFactory DEFAULT_FACTORY = Executors.defaultThreadFactory();

    /**
     * Custom name prefix.
     */
    public final String namePrefix;

    /**
     * Priority of threads which are constructed by this thread factory.
     */
    public final int priority;

    /**
     * Thread count, used for thread naming.
     */
    public final AtomicLong threadCount = new AtomicLong();

    /**
     * StrictMode policy for this thread.
     */
    public final StrictMode.ThreadPolicy strictPolicy;

    /**
     * Create a NamedThreadFactory.
     *
     * @param uniqueName a unique name that identifies this thread factory.
     * @param priority   priority of threads which are used by this factory.
     */
    public NamedThreadFactory(final String uniqueName, final int priority,
                              final StrictMode.ThreadPolicy strictPolicy) {
        // assign property fields
        this.namePrefix = uniqueName;
        // An android.os.Process priority, e.g. THREAD_PRIORITY_BACKGROUND (10), not a
        // java.lang.Thread priority.
        this.priority = priority;
        // May be null, in which case the thread keeps its default StrictMode policy.
        this.strictPolicy = strictPolicy;
    }

    /**
     * Names run "prefix Thread #0", "#1" and so on; the atomic counter keeps numbers distinct
     * across concurrent calls, and Locale.ROOT keeps the digits unlocalized.
     */
    @Override
    public Thread newThread(final Runnable task) {
        // create the thread
        final Thread thread = DEFAULT_FACTORY.newThread(new Runnable() {
            // Both settings apply to the calling thread, so they must run on the new thread, not
            // inside newThread().
            public void run() {
                // set the priority
                android.os.Process.setThreadPriority(priority);

                // set the policy for StrictMode
                if (strictPolicy != null) {
                    StrictMode.setThreadPolicy(strictPolicy);
                }

                // run the task
                task.run();
            }
        });

        // give the thread meaningful name.
        thread.setName(
                String.format(Locale.ROOT, "%s Thread #%d", namePrefix, threadCount.getAndIncrement()));

        return thread;
    }
}
