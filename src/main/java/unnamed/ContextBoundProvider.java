/*
 * Builds a new ModuleUninstallStore on every get() from the delegate's Context; the delegate must
 * be a ContextHolder, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.Context;

public final class ContextBoundProvider implements ResultProvider {
    public final ResultProvider delegate;

    public ContextBoundProvider(ResultProvider resultProvider) {
        this.delegate = resultProvider;
    }

    @Override // unnamed.ResultProvider
    public final Object get() {
        Context context = ((ContextHolder) this.delegate).getContext();
        return new ModuleUninstallStore(context);
    }
}
