/*
 * Supplies the Executor from ExecutorModule, passed through Preconditions3.checkNotNull, either
 * through the static provideExecutor or through get on one shared provider instance.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class BackgroundExecutorProvider implements Provider {

    /**
     * The holder class is initialized only when first touched, so the singleton is created on the
     * first getInstance call.
     */
    public abstract static class SingletonHolder {

        public static final BackgroundExecutorProvider instance = new BackgroundExecutorProvider();

        public static BackgroundExecutorProvider getInstance() {
            return instance;
        }
    }

    public static Executor provideExecutor() {
        return (Executor) Preconditions3.checkNotNull(
                ExecutorModule.provideExecutor());
    }

    @Override
    public Executor get() {
        return provideExecutor();
    }

    public static BackgroundExecutorProvider getInstance() {
        return SingletonHolder.getInstance();
    }
}
