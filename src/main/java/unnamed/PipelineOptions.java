/*
 * Message type whose zzb dispatches on i minus one. It returns the cached initialization byte, the
 * result of zzbel.zzO for the default instance, a new instance, a new builder or the shared
 * default. The static block creates the default instance and registers it with zzbel.zzR during
 * class initialization, so getDefaultInstance always sees it set.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbel;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbet;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbqm;

public final class PipelineOptions extends zzbel implements zzbft
{
    private static final PipelineOptions DEFAULT_INSTANCE;
    // These field names are kept because the message schema refers to them by name.
    private Object zze;
    private int zzd = 0;
    /**
     * Starts at 2 and changes only when zzb stores 0 or 1 into it.
     */
    private byte memoizedIsInitialized = 2;
    private zzbet zzf = zzbel.zzL();

    public static PipelineOptions getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zzb(int i, Object obj, Object obj2)
    {
        switch (i - 1)
        {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objArr = new Object[]{"", "", "", zzbqm.class};
                return zzbel.zzO(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new PipelineOptions();
            case 4:
                return new PipelineOptionsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }

        // Any i whose value minus one matches no case ends up here, for example i equal to 2. The
        // byte becomes 1 when obj is non-null and 0 when it is null, and the method returns null.
        if (obj == null)
        {
            i = 0;
        }
        else
        {
            i = 1;
        }

        this.memoizedIsInitialized = ((byte)i);
        return null;
    }

    static
    {
        PipelineOptions instance = new PipelineOptions();
        DEFAULT_INSTANCE = instance;
        zzbel.zzR(PipelineOptions.class, instance);
    }
}
