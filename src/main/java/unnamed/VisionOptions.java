/*
 * Defines a message type with a flags field, a name string, an items_ collection created by the
 * base class's zzL and an enabled flag. One shared default instance is registered with the base
 * class when the class loads.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbel;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbet;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class VisionOptions extends zzbel implements zzbft {
    private int flags;
    private String name_ = "";
    private zzbet items_ = zzL();
    private boolean enabled_;
    private static final VisionOptions DEFAULT_INSTANCE = new VisionOptions();

    static {
        zzbel.zzR(VisionOptions.class, DEFAULT_INSTANCE);
    }

    public static VisionOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zzb(int method, Object arg1, Object arg2) {
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzbel.zzO(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new VisionOptions();
            case 4:
                return new VisionOptionsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
