/*
 * Provider that wraps the holder's Android Context in a new ContextHolder on each get.
 */
package unnamed;

import android.content.Context;

public final class ContextFactory implements Provider {
    
    public final ComponentHolder delegate;
    
    public ContextFactory(ComponentHolder delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final Object get() {
        // The cast requires a ComponentHolderImpl; any other holder throws ClassCastException.
        Context context = ((ComponentHolderImpl) this.delegate).getContext();
        return new ContextHolder(context);
    }
}
