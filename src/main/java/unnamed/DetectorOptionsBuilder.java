/*
 * Builder that starts from the default DetectorOptions instance and can set its settings,
 * returning itself so calls chain.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class DetectorOptionsBuilder extends zzbef implements zzbft
{
    public DetectorOptionsBuilder(DetectorOptionsBuilderMarker marker)
    {
        super(DetectorOptions.getDefaultInstance());
    }

    public final DetectorOptionsBuilder setSettings(DetectorSettings settings)
    {
        // zzy is called before zza is read and cast, so any further setter should keep this same
        // order.
        this.zzy();
        final DetectorOptions options = (DetectorOptions)this.zza;
        DetectorOptions.setSettings(options, settings);
        return this;
    }
}
