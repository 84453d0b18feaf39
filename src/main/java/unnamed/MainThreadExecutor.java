/*
 * Executor singleton that posts each runnable to a new Handler bound to the main looper.
 */
package unnamed;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
    INSTANCE;

    public final void execute(Runnable runnable) {
        MainHandlers.createHandler(MainHandlers.mainLooper()).post(runnable);
    }
}
