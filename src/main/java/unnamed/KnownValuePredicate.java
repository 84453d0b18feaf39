/*
 * Shared predicate instance that returns true for 0, 1 and 2 and false for every other int,
 * negatives included.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbep;

public final class KnownValuePredicate implements zzbep {
  public static final zzbep INSTANCE = new KnownValuePredicate();

  @Override
  public final boolean zza(int number) {
    switch (number) {
      case 0:
      case 1:
      case 2:
        return true;
      default:
        return false;
    }
  }
}
