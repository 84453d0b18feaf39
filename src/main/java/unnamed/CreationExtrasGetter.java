/*
 * Supplies CreationExtras to the view-model lazy. A non-null result from the producer wins.
 * Otherwise the owner's default extras are used, or Empty when the owner has no default factory.
 * CloudFilesFragment passes no producer, so its view model always gets the owner's defaults.
 */
package unnamed;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasGetter extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    private final Function0<? extends CreationExtras> extrasProducer;
    private final Lazy ownerLazy;

    public CreationExtrasGetter(Function0<? extends CreationExtras> extrasProducer, Lazy ownerLazy) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.ownerLazy = ownerLazy;
    }

    @Override
    public final CreationExtras invoke() {
        Function0<? extends CreationExtras> producer = this.extrasProducer;
        if (producer != null) {
            CreationExtras extras = (CreationExtras) producer.invoke();
            if (extras != null) {
                return extras;
            }
        }

        // The owner comes from the lazy that the store and factory getters share, so all three see
        // the same owner.
        ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.ownerLazy.getValue());
        HasDefaultViewModelProviderFactory factory;
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            factory = (HasDefaultViewModelProviderFactory) owner;
        } else {
            factory = null;
        }

        return factory != null ? factory.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
    }
}
