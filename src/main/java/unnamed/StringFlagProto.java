package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbel;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class StringFlagProto extends zzbel implements zzbft {
    private static final StringFlagProto DEFAULT_INSTANCE = new StringFlagProto();
    private int zzd;
    private boolean zze;
    private String zzf = "";

    public static StringFlagProto getDefaultInstance() {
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
                return new StringFlagProto();
            case 4:
                return new StringFlagProtoBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        zzbel.zzR(StringFlagProto.class, DEFAULT_INSTANCE);
    }
}
