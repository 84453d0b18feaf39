package unnamed;

/**
 * Base class for coroutines: a job that is also the coroutine's continuation and scope.
 * - Binds itself into the given coroutine context
 * - Passes completion exceptions to the context's exception handling
 * - Offers onCompletionException and onCompletionValue as extension points
 */
public abstract class CoroutineJobBase extends JobSupport implements Job, Continuation2, CoroutineScope{

    /**
     * When initialized is true, the Job found under Job.key in the parent context becomes this
     * job's parent; otherwise no parent is attached here.
     */
    public CoroutineJobBase(ElementContext parentContext, boolean initialized, boolean waitingForChildren){
        super(waitingForChildren);
        if(initialized){
            Job delegates = (Job) parentContext.get(Job.key);
            initParentJob(delegates);
        }
        // The context handed out by getContext and getCoroutineContext is the parent context with
        // this job added.
        this.context = parentContext.plus(this);
    }
    
    public final ElementContext context;
    
    // Continuation and CoroutineScope
    @Override
    public final ElementContext getContext(){
        return this.context;
    }
    
    @Override
    public ElementContext getCoroutineContext(){
        return this.context;
    }
    
    // resume
    @Override
    public final void resumeWith(Object /*T*/ value){
        // If the completing state is COMPLETING_WAITING_CHILDREN, completion is deferred until the
        // children finish, so afterResume is not called now.
        Object state = makeCompleting(Results.wrap(value));
        if(state == JobSupportKt.COMPLETING_WAITING_CHILDREN){
            return;
        }else{
            afterResume(state);
        }
    }
    
    public void afterResume(Object state){
        afterCompletion(state);
    }
    
    @Override
    public final void handleOnCompletionException(Throwable cause){
        CoroutineExceptionHandlers.handleCoroutineException(this.getContext(), cause);
    }
    
    @Override
    public final void onCompletionInternal(Object state){
        // Exceptional states go to onCompletionException along with whether they were already
        // handled; any other state goes to onCompletionValue.
        if(state instanceof CompletedExceptionally){
            CompletedExceptionally completed = (CompletedExceptionally) state;
            onCompletionException(completed.cause, completed.isHandled());
        }else{
            onCompletionValue(state);
        }
    }
    
    /* Overridable hooks */
    
    public void onCompletionException(Throwable error, boolean completed){}
    
    public void onCompletionValue(@SuppressWarnings("unused") Object value){}
    
    @Override
    public String cancellationExceptionMessage(){
        return DebugStrings.getSimpleName(this)+" was cancelled";
    }
    
    @Override
    public String nameString(){
        ElementContext context = this.getContext();
        String name = CoroutineNames.getName(context);
        if(name == null){
            return super.nameString();
        }
        // With the name loader this gives "loader" in quotes, then a colon, then the default name
        // string.
        return '"'+name+'"'+':'+super.nameString();
    }
    
    // Starts the block with this coroutine as its receiver's completion
    public final void start(CoroutineStart start, Object receiver, Function2 block){
        // The start strategy decides how the block runs, with receiver passed in and this
        // coroutine as its completion.
        start.invoke(block, receiver, this);
    }
    
    @Override
    public boolean isActive(){
        return super.isActive();
    }
}
