/*
 * Builds a new DatabaseHelper on each get call, reading context, name and version afresh from
 * three value providers every time. create and createInstance are static entry points to the same
 * construction.
 */
package unnamed;

import android.content.Context;

public final class SessionProviderFactory implements Provider {
    
    public final ValueProvider contextProvider;
    public final ValueProvider nameProvider;
    public final ValueProvider versionProvider;

    public SessionProviderFactory(ValueProvider contextProvider, ValueProvider nameProvider, ValueProvider versionProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.versionProvider = versionProvider;
    }
    
    public static SessionProviderFactory create(ValueProvider contextProvider, ValueProvider nameProvider, ValueProvider versionProvider) {
        return new SessionProviderFactory(contextProvider, nameProvider, versionProvider);
    }
    
    public static DatabaseHelper createInstance(Context context, String name, int version) {
        return new DatabaseHelper(context, name, version);
    }

    @Override
    public DatabaseHelper get() {
        // The version provider must yield a non-null Integer, since its value is unboxed to int
        // for createInstance.
        return createInstance((Context)contextProvider.get(), (String)nameProvider.get(), (Integer)versionProvider.get());
    }
}
