/*
 * A scoped coroutine that saves a context and its thread-context value per thread and restores
 * them when it resumes. It marks its context with UndispatchedMarker so that updateUndispatched
 * can find it from a caller frame and store state through setThreadLocal. In afterResume it first
 * restores any saved state. It then resumes the wrapped continuation inside the continuation's own
 * thread context, and afterwards restores that context unless a found coroutine reports its slot
 * still in use.
 */
package unnamed;

public final class ThreadLocalCoroutine extends ScopedCoroutine {
    /**
     * Holds one (context, state) pair per thread; a value stored on one thread is invisible on
     * another.
     */
    public final ThreadLocal threadStateToRecover;
    /**
     * Volatile, so the flag set on one thread is seen by the thread that later runs afterResume.
     */
    private volatile boolean threadLocalIsSet;

    public ThreadLocalCoroutine(Context2 context2, Continuation2 continuation2) {
        // The marker is added only if missing, so it appears once.
        super(context2.get(UndispatchedMarker.INSTANCE) == null ? context2.plus(UndispatchedMarker.INSTANCE) : context2, continuation2);
        this.threadStateToRecover = new ThreadLocal();
        if(!(continuation2.getContext().get(Interceptor.KEY) instanceof Dispatcher)) {
            // Updating and then restoring at once captures the value the context sets on this
            // thread without leaving it applied; that value is saved for afterResume.
            Object threadLocal0 = ThreadContexts.updateThreadContext(context2, null);
            ThreadContexts.restoreThreadContext(context2, threadLocal0);
            this.setThreadLocal(context2, threadLocal0);
        }
    }

    @Override
    public void afterResume(Object state) {
        if(this.threadLocalIsSet) {
            UriMimePair uriMimePair0 = (UriMimePair)this.threadStateToRecover.get();
            if(uriMimePair0 != null) {
                ThreadContexts.restoreThreadContext((Context2) uriMimePair0.getFirst(), uriMimePair0.getSecond());
            }
            // Removing the entry means a second resume on this thread will not restore the same
            // state again.
            this.threadStateToRecover.remove();
        }
        Object result = CompletionStates.recoverResult(state, this.continuation);
        Continuation2 continuation2 = this.continuation;
        Context2 context2 = continuation2.getContext();
        Object oldValue = ThreadContexts.updateThreadContext(context2, null);
        // When updateThreadContext reports no thread elements, there is nothing to restore, so no
        // frame walk is done.
        ThreadLocalCoroutine threadLocalCoroutine0 = oldValue == ThreadContexts.NO_THREAD_ELEMENTS ? null : CoroutineContextsKt.updateUndispatched(continuation2, context2, oldValue);
        try {
            this.continuation.resumeWith(result);
        }
        catch(Throwable e) {
            // The context is restored before the error is rethrown, by the same rule used after a
            // normal return.
            if(threadLocalCoroutine0 == null || threadLocalCoroutine0.clearThreadLocalIfUnused()) {
                ThreadContexts.restoreThreadContext(context2, oldValue);
            }
            throw e;
        }
        if(threadLocalCoroutine0 != null && !threadLocalCoroutine0.clearThreadLocalIfUnused()) {
            return;
        }
        ThreadContexts.restoreThreadContext(context2, oldValue);
    }

    public final boolean clearThreadLocalIfUnused() {
        // Gives false only when the flag is set and this thread holds no saved pair; in every
        // other case it gives true. This thread's entry is removed either way.
        boolean wasSet = this.threadLocalIsSet && this.threadStateToRecover.get() == null;
        this.threadStateToRecover.remove();
        return !wasSet;
    }

    public final void setThreadLocal(Context2 context, Object state) {
        this.threadLocalIsSet = true;
        this.threadStateToRecover.set(ParamBuilder.pairOf(context, state));
    }
}
