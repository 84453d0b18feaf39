/*
 * Message type on the zzbel base with one list field, items, which the constructor fills from
 * zzbel.zzL(). A single default instance is created when the class loads, passed with the class to
 * zzbel.zzR, and returned by both getDefaultInstance and zzb.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbel;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbet;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class ProtoListMessage extends zzbel implements zzbft {
    private static final ProtoListMessage defaultInstance;
    private zzbet items;

    static {
        ProtoListMessage protoListMessage = new ProtoListMessage();
        defaultInstance = protoListMessage;
        zzbel.zzR(ProtoListMessage.class, protoListMessage);
    }

    public ProtoListMessage() {
        this.items = zzbel.zzL();
    }

    public static ProtoListMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object zzb(int i, Object obj, Object obj2) {
        // Cases key on i - 1, so i = 1 yields the byte 1 and i = 4 a fresh instance, while i = 2
        // or any other unlisted value falls to null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzbel.zzO(defaultInstance, "", new Object[]{"", VisionOptions.class});
            case 3:
                return new ProtoListMessage();
            case 4:
                return new ProtoListMessageBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
