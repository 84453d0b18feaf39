package unnamed;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Store of the lazily resolved owner. It is resolved only when the ViewModel is first requested,
 * not at construction.
 */
public final class ViewModelStoreGetter extends Lambda implements Function0<ViewModelStore> {
    private final Lazy ownerLazy;

    public ViewModelStoreGetter(Lazy ownerLazy) {
        super(0);
        this.ownerLazy = ownerLazy;
    }

    @Override
    public final ViewModelStore invoke() {
        return FragmentViewModelLazyKt._access$viewModels$lambda_1(this.ownerLazy).getViewModelStore();
    }
}
