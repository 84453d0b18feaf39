/*
 * Coroutine dispatcher that queues every block on the shared DefaultScheduler and reports itself
 * as Dispatchers.IO.
 */
package unnamed;

public final class IoDispatcher extends CoroutineDispatcher {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        LimitedDispatcherKt.checkParallelism(parallelism);
        // A requested parallelism at or above the core pool size returns this dispatcher through
        // namedOrThis; smaller values get the base class's limited view.
        return parallelism >= TasksKt.CORE_POOL_SIZE ? LimitedDispatcherKt.namedOrThis(this, name) : super.limitedParallelism(parallelism, name);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        DefaultScheduler.INSTANCE.dispatchWithContext(block, true, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        DefaultScheduler.INSTANCE.dispatchWithContext(block, true, true);
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }
}
