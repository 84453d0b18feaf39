/*
 * Merges coroutine contexts and tracks thread-context state for coroutines resumed without
 * dispatch. Merging checks both contexts with hasCopyableElement. If either reports true,
 * foldCopies rebuilds the result element by element; otherwise plain plus is used.
 * newCoroutineContext and plusMerged both go through foldCopies. updateUndispatched walks the
 * caller-frame chain to find a ThreadLocalCoroutine and hands it the thread state to restore
 * later.
 */
package unnamed;

public abstract class CoroutineContextsKt {
    /** Combines two contexts, folding the elements of both through the copy helpers. */
    public static final Context2 foldCopies(Context2 originalContext, Context2 appendContext, boolean isNewCoroutine) {
        boolean hasElementLeft = hasCopyableElement(originalContext);
        boolean hasElementRight = hasCopyableElement(appendContext);
        if(!hasElementLeft) {
            if(!hasElementRight) {
                return originalContext.plus(appendContext);
            }
        }
        // A mutable holder lets the folding lambda and the later refold of the appended context
        // share one slot. Whatever remains in it is added after the folded original.
        ObjectRef leftoverContext = new ObjectRef();
        leftoverContext.element = appendContext;
        EmptyContext emptyContext = EmptyContext.INSTANCE;
        Context2 result3 = (Context2) originalContext.fold(emptyContext, (result, element) -> appendElementWithFlag(leftoverContext, isNewCoroutine, (Context2) result, (Context2.Element) element));
        if(hasElementRight) {
            leftoverContext.element = ((Context2) leftoverContext.element).fold(emptyContext, (result, element) -> appendElement((Context2) result, (Context2.Element) element));
        }
        // Elements of the appended context are added last, after all of the original's.
        return result3.plus((Context2) leftoverContext.element);
    }

    public static final Context2 newCoroutineContext(CoroutineScope coroutineScope, Context2 context) {
        Context2 context2 = CoroutineContextsKt.foldCopies(coroutineScope.getCoroutineContext(), context, true);
        // A default dispatcher is added only when the context has no interceptor, so a dispatcher
        // supplied by the caller is kept. A context that is itself the default dispatcher is
        // returned as is.
        if(context2 == Dispatchers.getDefault() || context2.get(Interceptor.KEY) != null) {
            return context2;
        }
        return context2.plus(Dispatchers.getDefault());
    }

    public static final ThreadLocalCoroutine findUndispatchedCoroutine(StackFrame frame) {
        // The starting frame is only tested for DispatchedCoroutine. Because the loop steps to the
        // caller before the ThreadLocalCoroutine test, the starting frame itself is never
        // returned.
        do {
            // Reaching a dispatched coroutine ends the search with null, so the walk never crosses
            // past one.
            if(frame instanceof DispatchedCoroutine) {
                return null;
            }
            frame = frame.getCallerFrame();
            if(frame == null) {
                return null;
            }
        }
        while(!(frame instanceof ThreadLocalCoroutine));
        return (ThreadLocalCoroutine)frame;
    }

    public static final ThreadLocalCoroutine updateUndispatched(Continuation2 continuation2, Context2 context2, Object oldValue) {
        if(!(continuation2 instanceof StackFrame)) {
            return null;
        }
        // Only contexts carrying the undispatched marker take part; ThreadLocalCoroutine's
        // constructor adds that marker.
        if(context2.get(UndispatchedMarker.INSTANCE) == null) {
            return null;
        }
        ThreadLocalCoroutine threadLocalCoroutine0 = CoroutineContextsKt.findUndispatchedCoroutine(((StackFrame)continuation2));
        if(threadLocalCoroutine0 != null) {
            // Records the context and old value so the found coroutine can restore them in its
            // afterResume.
            threadLocalCoroutine0.setThreadLocal(context2, oldValue);
        }
        return threadLocalCoroutine0;
    }

    public static final Context2 appendElement(Context2 result, Context2.Element element) {
        return result.plus(element);
    }

    public static final Context2 appendElementWithFlag(ObjectRef leftoverContext, boolean z, Context2 result, Context2.Element element) {
        return result.plus(element);
    }

    public static final String contextName(Context2 context2) {
        return null;
    }

    public static final boolean hasCopyableElement(Context2 context2) {
        return (Boolean) context2.fold(Boolean.FALSE, (result, element) -> keepFlag((Boolean) result, (Context2.Element) element));
    }

    public static final boolean keepFlag(boolean z, Context2.Element element) {
        if(!z) {
            return false;
        }
        return true;
    }

    public static final Context2 plusMerged(Context2 context2, Context2 context2_2) {
        if(!CoroutineContextsKt.hasCopyableElement(context2_2)) {
            return context2.plus(context2_2);
        }
        // Called with false, unlike newCoroutineContext, which passes true.
        return CoroutineContextsKt.foldCopies(context2, context2_2, false);
    }
}
