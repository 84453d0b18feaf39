/*
 * Forwards resumption to a wrapped continuation while reporting its own coroutine context instead
 * of the delegate's. The caller frame is the delegate itself when it is a CallerFrame, and null
 * otherwise.
 */
package unnamed;

public final class ContinuationWrapper implements Continuation, CallerFrame {
    public final Continuation delegate;
    public final CoroutineContext context;

    public ContinuationWrapper(Continuation delegate, CoroutineContext context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public CallerFrame getCallerFrame() {
        if (delegate instanceof CallerFrame) {
            return (CallerFrame) delegate;
        }
        return null;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        delegate.resumeWith(result);
    }
}
