/*
 * Suspends a coroutine until a Play services Task finishes, then turns its outcome into a result,
 * an exception or a cancellation. A Task that is already complete is handled at once, with no
 * suspension. Otherwise a completion listener resumes a cancellable continuation. When a
 * CancellationTokenSource is given, cancelling the coroutine also cancels that source.
 */
package unnamed;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

public abstract class TaskAwaiter {
    public static final <T> Object await(Task<T> task, Continuation<? super T> continuation) {
        // With no token source, no cancellation callback is registered, so cancelling the
        // coroutine leaves the task running.
        return awaitWithCancellation(task, null, continuation);
    }

    public static final <T> Object awaitWithCancellation(final Task<T> task, final CancellationTokenSource source, Continuation<? super T> continuation) {
        final CancellableContinuation cancellable;
        if (task.isComplete()) {
            // The exception is checked before the cancelled state, so a task with both reports its
            // exception.
            Exception exception = task.getException();
            if (exception != null) {
                throw sneakyThrow(exception);
            }
            if (task.isCanceled()) {
                throw new CancellationException("Task " + task + " was cancelled normally.");
            }
            return task.getResult();
        }
        CancellableContinuationImpl orCreateCancellableContinuation = new CancellableContinuationImpl(fn1.c(continuation), 1);
        cancellable = orCreateCancellableContinuation;
        orCreateCancellableContinuation.F();
        // The listener runs on DirectExecutor.a in whatever thread completes the task. It handles
        // failure first, then cancellation, and otherwise resumes with the task's result.
        task.addOnCompleteListener(DirectExecutor.a, new OnCompleteListener<T>() {
            @Override
            public final void onComplete(Task<T> task2) {
                Exception exception2 = task2.getException();
                if (exception2 != null) {
                    Continuation continuation2 = cancellable;
                    Result.Companion companion = Result.b;
                    continuation2.resumeWith(Result.b(ResultKt.a(exception2)));
                    return;
                }
                if (task2.isCanceled()) {
                    // A cancelled task cancels the continuation with no cause.
                    CancellableContinuation.DefaultImpls.cancel$default(cancellable, null, 1, null);
                    return;
                }
                Continuation continuation3 = cancellable;
                T result = task2.getResult();
                Result.Companion companion2 = Result.b;
                continuation3.resumeWith(Result.b(result));
            }
        });
        if (source != null) {
            // The callback given here cancels the token source when it is invoked with a
            // throwable.
            orCreateCancellableContinuation.k(new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    onCancel((Throwable) obj);
                    return Unit.a;
                }

                public final void onCancel(Throwable th) {
                    source.cancel();
                }
            });
        }
        Object result = orCreateCancellableContinuation.z();
        // Only when the result equals the marker from IntrinsicsKt.f is DebugProbesKt.c given the
        // original continuation.
        if (result == IntrinsicsKt.f()) {
            DebugProbesKt.c(continuation);
        }
        return result;
    }

    // Rethrows the task's exception unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
