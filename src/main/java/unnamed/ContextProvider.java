/*
 * Supplies a Context taken from the wrapped nq4 delegate, passing it through wj4.a first;
 * getContext and a both resolve it anew on every call.
 */
package unnamed;

import android.content.Context;

public final class ContextProvider implements zj4 {
    public final nq4 delegate;

    public static Context resolveContext(nq4 delegate) {
        Context context = delegate.a();
        wj4.a(context);
        return context;
    }

    public ContextProvider(nq4 delegate) {
        this.delegate = delegate;
    }

    public final Context getContext() {
        return resolveContext(delegate);
    }

    @Override
    public final Object a() {
        return resolveContext(delegate);
    }
}
