package unnamed;

import java.util.concurrent.locks.LockSupport;

/**
 * Base class for event loops that are bound to the thread returned by {@link #getThread()}.
 */
public abstract class ThreadBoundEventLoop extends EventLoop {
    public abstract Thread getThread();

    public final void unpark() {
        Thread t = getThread();
        if (Thread.currentThread() != t) {
            Tracing.record();
            LockSupport.unpark(t);
        }
    }

    public void scheduleResumeAfterDelay(long timeMillis, EventLoopImpl.DelayedTask task) {
        Dispatchers.INSTANCE.schedule(timeMillis, task);
    }
}
