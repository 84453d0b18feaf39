/*
 * Defers delivery of a billing setup result. The constructor stores the listener and the result,
 * and run passes the result to onSetupFinished on the holder that BillingHolder.getInstance
 * returns for the listener's billingHolder. Anything that call throws is logged, not propagated.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzc;

public final class BillingSetupRunnable implements Runnable {

    public final com.android.billingclient.api.a billingResult;

    public final BillingSetupListener billingSetupListener;

    public BillingSetupRunnable(BillingSetupListener billingSetupListener, com.android.billingclient.api.a billingResult) {
        this.billingSetupListener = billingSetupListener;
        this.billingResult = billingResult;
    }

    @Override
    public final void run() {
        BillingSetupListener billingSetupListener = this.billingSetupListener;
        com.android.billingclient.api.a billingResult = this.billingResult;
        try {
            BillingHolder.getInstance(billingSetupListener.billingHolder).onSetupFinished(billingResult);
        } catch (Throwable e) {
            zzc.zzo("BillingClient", "Exception calling onBillingSetupFinished.", e);
        }
    }
}
