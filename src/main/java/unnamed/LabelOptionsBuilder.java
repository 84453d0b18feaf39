/*
 * Builder seeded with the default LabelOptions instance; it adds no setters of its own.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class LabelOptionsBuilder extends zzbef implements zzbft
{
    public LabelOptionsBuilder(LabelOptionsBuilderMarker marker)
    {
        super(LabelOptions.getDefaultInstance());
    }
}
