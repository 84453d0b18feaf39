/*
 * Message type whose shared default instance is created and registered with its superclass in a
 * static block. zzb dispatches on an operation code and returns a new message, a new builder, the
 * default instance, a schema object or a byte flag.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbel;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class SettingsProto extends zzbel implements zzbft {
    private static final SettingsProto DEFAULT_INSTANCE;

    static {
        SettingsProto settingsProto = new SettingsProto();
        DEFAULT_INSTANCE = settingsProto;
        zzbel.zzR(SettingsProto.class, settingsProto);
    }

    private int bitFlags_;
    private long lastUpdate_;
    /**
     * New instances start with threshold 0.5 and zero flags and timestamp.
     */
    private float threshold_ = 0.5f;

    public static SettingsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zzb(int i, Object obj, Object obj2) {
        // The code is shifted down by one before dispatch. Example: i = 4 gives 3 and a new
        // SettingsProto, i = 5 gives a builder, i = 6 the default instance, i = 1 the byte 1, and
        // unlisted codes give null.
        final int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 == 3) {
                    return new SettingsProto();
                }
                if (i2 == 4) {
                    return new SettingsProtoBuilder(null);
                }
                if (i2 != 5) {
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            Object[] objArr = {"", "", ""};
            return zzbel.zzO(DEFAULT_INSTANCE, "", objArr);
        }
        return (byte) 1;
    }
}
