/*
 * Bridges a scheduled task to a resolvable future: the constructor hands a callback to a factory,
 * which returns the underlying ScheduledFuture, and the callback completes this future with a
 * value or an exception. Delay queries and ordering are forwarded to that underlying future. Once
 * this future finishes for any reason, the underlying one is cancelled.
 */
package unnamed;

import androidx.concurrent.futures.AbstractResolvableFuture;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScheduledResolvableFuture extends AbstractResolvableFuture implements ScheduledFuture {

    public final ScheduledFuture delegate;

    public ScheduledResolvableFuture(ScheduledFutureFactory future) {
        delegate = future.create(new FutureCallback() {
            @Override
            public void onFailure(Throwable t) {
                ScheduledResolvableFuture.propagateException(ScheduledResolvableFuture.this, t);
            }

            @Override
            public void set(Object value) {
                ScheduledResolvableFuture.propagateValue(ScheduledResolvableFuture.this, value);
            }
        });
    }

    @Override
    public void afterDone() {
        // Runs after every completion, not only cancellation; cancelling an already finished
        // delegate does nothing, and wasInterrupted passes on whether this future was cancelled
        // with interruption.
        delegate.cancel(wasInterrupted());
    }

    @Override
    public int compareTo(Object o) {
        Delayed d = (Delayed) o;
        return compareDelayed(d);
    }

    public int compareDelayed(Delayed delayed) {
        return delegate.compareTo(delayed);
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return delegate.getDelay(unit);
    }

    public static boolean propagateValue(ScheduledResolvableFuture propagate, Object value) {
        return propagate.set(value);
    }

    public static boolean propagateException(ScheduledResolvableFuture propagate, Throwable throwable) {
        return propagate.setException(throwable);
    }

    public interface FutureCallback {
        void onFailure(Throwable t);

        void set(Object value);
    }

    public interface ScheduledFutureFactory {

        ScheduledFuture create(FutureCallback futureCallback);

    }
}
