/*
 * A dispatcher that runs its work on the Executor each subclass returns from getExecutor. The
 * shared Key finds it in a context through DispatcherBase.Key. The key's cast function yields the
 * element only when it is an ExecutorDispatcher, and null otherwise.
 */
package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

/**
 * Coroutine dispatcher backed by an {@link Executor}.
 */
public abstract class ExecutorDispatcher extends DispatcherBase implements Closeable, AutoCloseable {
    public static final Key2 Key = new Key2(null);

    public abstract Executor getExecutor();

    public static final class Key2 extends ContextKeyBase {
        /**
         * The marker argument is ignored, and this constructor delegates to the no-argument one.
         */
        public Key2(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Key2() {
            super(DispatcherBase.Key, element -> fromElement((ElementContext.ContextElement) element));
        }

        public static final ExecutorDispatcher fromElement(ElementContext.ContextElement element) {
            return element instanceof ExecutorDispatcher ? (ExecutorDispatcher) element : null;
        }
    }
}
