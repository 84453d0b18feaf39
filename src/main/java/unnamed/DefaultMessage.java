/*
 * Message type with one shared default instance, registered with its base class in a static block.
 * Its dispatch method zzb returns different objects chosen by an integer selector, including new
 * instances, a builder and the shared default.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbel;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbet;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class DefaultMessage extends zzbel implements zzbft {
    private static final DefaultMessage DEFAULT_INSTANCE;
    private zzbet zzd = zzbel.zzL();

    static {
        DefaultMessage defaultInstance = new DefaultMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration runs at class load, before any caller can reach getDefaultInstance.
        zzbel.zzR(DefaultMessage.class, defaultInstance);
    }

    public static DefaultMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zzb(int methodToInvoke, Object firstArg, Object secondArg) {
        // Selectors are shifted down by one before the switch. So 1 returns the byte 1, 3 returns
        // zzO's result for the default instance and the DefaultMessageItem class, 4 a new empty
        // message, 5 a new DefaultMessageBuilder, and 6 the shared default. Selector 2 and all
        // others return null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte)1;
            case 2:
                Object[] objectArray0 = {"", DefaultMessageItem.class};
                return zzbel.zzO(DefaultMessage.DEFAULT_INSTANCE, "", objectArray0);
            case 3:
                return new DefaultMessage();
            case 4:
                return new DefaultMessageBuilder(null);
            case 5:
                return DefaultMessage.DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
