package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbel;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbet;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class LongValueProto extends zzbel implements zzbft {
    private static final LongValueProto DEFAULT_INSTANCE = new LongValueProto();
    private int zzd;
    private zzbet zze = zzbel.zzL();
    private long zzf;

    public static LongValueProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Protobuf-lite method dispatch.
    @Override
    public final Object zzb(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return zzbel.zzO(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new LongValueProto();
            case 4:
                return new LongValueProtoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        zzbel.zzR(LongValueProto.class, DEFAULT_INSTANCE);
    }
}
