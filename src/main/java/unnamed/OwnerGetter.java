/*
 * Calls the given provider and casts the result to a ViewModelStoreOwner. CloudFilesFragment wraps
 * it in a lazy so the owner is looked up only once.
 */
package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OwnerGetter extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
    private final Function0<? extends ViewModelStoreOwner> ownerProvider;

    public OwnerGetter(Function0<? extends ViewModelStoreOwner> ownerProvider) {
        super(0);
        this.ownerProvider = ownerProvider;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        // Throws ClassCastException if the provider returns something that is not a store owner.
        return (ViewModelStoreOwner) this.ownerProvider.invoke();
    }
}
