/*
 * Consumer that forwards each accepted billing result to the listener, together with the current
 * value read from the details object at call time.
 */
package unnamed;

import androidx.core.util.Consumer;

public final class BillingResultConsumer implements Consumer {
    public final Listener listener;
    public final Details details;

    public BillingResultConsumer(Listener listener, Details details) {
        this.listener = listener;
        this.details = details;
    }

    @Override
    public final void accept(Object obj) {
        // The cast throws ClassCastException if anything other than a
        // com.android.billingclient.api.a object is passed in.
        this.listener.onResult((com.android.billingclient.api.a) obj, this.details.getValue());
    }
}
