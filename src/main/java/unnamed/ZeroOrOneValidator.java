/*
 * Singleton zzbep whose zza check accepts only the integers 0 and 1.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbep;

public final class ZeroOrOneValidator implements zzbep {
    public static final zzbep INSTANCE = new ZeroOrOneValidator();

    @Override
    public final boolean zza(int i) {
        return i == 0 || i == 1;
    }
}
