/*
 * Dispatches work onto a wrapped Executor, and uses it for delayed tasks only when it is a
 * ScheduledExecutorService, otherwise handing delays to Dispatchers.INSTANCE. When the executor
 * rejects a task, handleRejectedTask cancels the caller's context with a wrapping exception.
 * dispatch then still runs the task on the fallback dispatcher, while the delay methods fall back
 * because scheduleOnExecutor returns null. Two instances are equal when they wrap the same
 * executor object, which matches the identity-based hashCode.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher2 extends ExecutorDispatcher implements DisposableHandle {
    public final Executor executor;

    public ExecutorDispatcher2(Executor executor) {
        this.executor = executor;
        // With the remove-on-cancel policy, cancelled delayed tasks leave the
        // ScheduledThreadPoolExecutor's queue at once instead of staying queued until their delay
        // ends.
        if (getExecutor() instanceof ScheduledThreadPoolExecutor) {
            ((ScheduledThreadPoolExecutor) getExecutor()).setRemoveOnCancelPolicy(true);
        }
    }

    @Override
    public void close() {
        // Only an ExecutorService can be shut down; a plain Executor is left as it is, and
        // shutdown still lets tasks already submitted finish.
        Object executor = getExecutor();
        ExecutorService executorService = null;
        if (executor instanceof ExecutorService) {
            executorService = (ExecutorService) executor;
        }
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Schedules the resumption on the executor when it can schedule, otherwise on the default executor.
     */
    @Override
    public void resumeAfterDelay(long timeMillis, ResumableContinuation continuation) {
        Executor executor = getExecutor();
        ScheduledExecutorService scheduledExecutorService = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        }
        ScheduledFuture<?> future = null;
        if (scheduledExecutorService != null) {
            future = scheduleOnExecutor(scheduledExecutorService, new ResumeTask(this, continuation), continuation.getContext(), timeMillis);
        }
        // A null future means either the executor has no scheduling support or it rejected the
        // schedule; in both cases the default dispatcher takes over the resumption.
        if (future != null) {
            // Registers a FutureCanceller wrapping the scheduled future with the continuation's
            // cancellation.
            Continuations.onCancellation(continuation, new FutureCanceller(future));
            return;
        }
        Dispatchers.INSTANCE.resumeAfterDelay(timeMillis, continuation);
    }

    @Override
    public void dispatch(ElementContext elementContext, Runnable runnable) {
        try {
            Executor executor = getExecutor();
            Tracing.record();
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            Tracing.record();
            handleRejectedTask(elementContext, e);
            // The context is cancelled first, yet the runnable is still dispatched on the
            // fallback, so the task is not dropped.
            Dispatchers2.fallback().dispatch(elementContext, runnable);
        }
    }

    /**
     * Runs the task on the executor when it can schedule, otherwise on the default executor.
     */
    @Override
    public Cancellable runAfterDelay(long timeMillis, Runnable runnable, ElementContext context) {
        Executor executor = getExecutor();
        ScheduledExecutorService scheduledExecutorService = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        }
        ScheduledFuture<?> future = null;
        if (scheduledExecutorService != null) {
            future = scheduleOnExecutor(scheduledExecutorService, runnable, context, timeMillis);
        }
        if (future != null) {
            return new FutureCancellable(future);
        }
        return Dispatchers.INSTANCE.runAfterDelay(timeMillis, runnable, context);
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof ExecutorDispatcher2) && ((ExecutorDispatcher2) other).getExecutor() == getExecutor();
    }

    @Override
    public Executor getExecutor() {
        return this.executor;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(getExecutor());
    }

    public final void handleRejectedTask(ElementContext context, RejectedExecutionException exception) {
        String message = "The task was rejected";
        Continuations2.cancel(context, ExceptionUtils.createException(message, exception));
    }

    /**
     * Turns a RejectedExecutionException into cancellation of the context plus a null result,
     * which both delay methods take as the signal to fall back.
     */
    public final ScheduledFuture<?> scheduleOnExecutor(ScheduledExecutorService scheduledExecutorService, Runnable runnable, ElementContext context, long delayMillis) {
        try {
            return scheduledExecutorService.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            handleRejectedTask(context, e);
            return null;
        }
    }

    @Override
    public String toString() {
        return getExecutor().toString();
    }

}
