/*
 * Declares callbacks for logging purchase updates, acknowledgements, consumptions and failures,
 * setup, billing results, product details, connection and service events, and user choices. Each
 * callback takes the payload types as they stand. Its two static fields run helper code once, when
 * the interface is initialized.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzbw;
import com.google.android.gms.internal.play_billing.zzhx;
import com.google.android.gms.internal.play_billing.zzib;
import com.google.android.gms.internal.play_billing.zzij;
import com.google.android.gms.internal.play_billing.zzil;
import com.google.android.gms.internal.play_billing.zzjo;
import com.google.android.gms.internal.play_billing.zzjs;

public interface BillingEventLogger {

  /**
   * Always 0: the long literal 0 cast to int.
   */
  public static final int zero = computeZero();

  static int computeZero() {

    return (int) 0L;
  }

  /**
   * Always true. Its initializer makes the one zzbw.zzc call at interface initialization, and a
   * direct call to registerPurchaseActions would make it again.
   */
  public static final boolean purchaseActionsRegistered = registerPurchaseActions();

  static boolean registerPurchaseActions() {

    // Passes three pairs, each a billing broadcast action string followed by the zzil constant of
    // matching name.
    zzbw.zzc(
        "com.android.vending.billing.PURCHASES_UPDATED",
        zzil.PURCHASES_UPDATED_ACTION,
        "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED",
        zzil.LOCAL_PURCHASES_UPDATED_ACTION,
        "com.android.vending.billing.ALTERNATIVE_BILLING",
        zzil.ALTERNATIVE_BILLING_ACTION);
    return true;
  }

  void logPurchaseUpdate(
      zzhx purchase, int status, long timestamp, boolean isAcknowledged);

  void logPurchaseAcknowledged(zzhx purchase);

  void logPurchaseConsumed(zzhx purchase, long timestamp, boolean flag);

  void logPurchaseFailure(zzhx purchase, int status, long timestamp);

  void logSetupEvent(zzij setup);

  void logBillingResult(zzib billingResult, int value);


  void logProductDetails(zzjo productDetails);

  void logConnectionEvent(zzib billingResult, long timestamp, boolean isSuccessful);

  void logServiceEvent(zzib billingResult);

  void logUserChoice(zzjs userChoice);

  void logPurchaseState(zzhx purchase, int state);
}
