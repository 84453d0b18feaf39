/*
 * Message type on the zzbel base holding an int, a zzgp field and two list fields. The constructor
 * fills both lists from zzbel.zzL() and leaves header null. A single default instance is created
 * when the class loads, passed with the class to zzbel.zzR, and served by getDefaultInstance and
 * zzb.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbel;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbet;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzcv;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzgp;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzjh;

public final class ProtoSettingsMessage extends zzbel implements zzbft {
    private static final ProtoSettingsMessage defaultInstance;
    private int flags;
    private zzgp header;
    private zzbet entries;
    private zzbet tags;

    static {
        ProtoSettingsMessage protoSettingsMessage = new ProtoSettingsMessage();
        defaultInstance = protoSettingsMessage;
        zzbel.zzR(ProtoSettingsMessage.class, protoSettingsMessage);
    }

    public ProtoSettingsMessage() {
        this.entries = zzbel.zzL();
        this.tags = zzbel.zzL();
    }

    public static ProtoSettingsMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object zzb(int i, Object obj, Object obj2) {
        // The switch uses i - 1, so i = 3 returns the zzO result that refers to zzjh and zzcv, i =
        // 5 a new ProtoSettingsMessageBuilder, i = 6 the default instance, and any unlisted value
        // null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzbel.zzO(defaultInstance, "", new Object[]{"", "", "", zzjh.class, "", zzcv.class});
            case 3:
                return new ProtoSettingsMessage();
            case 4:
                return new ProtoSettingsMessageBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
