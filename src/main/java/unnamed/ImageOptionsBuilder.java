/*
 * Builder seeded with the default ImageOptions instance; it adds no setters of its own.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class ImageOptionsBuilder extends zzbef implements zzbft
{
    public ImageOptionsBuilder(ImageOptionsBuilderMarker marker)
    {
        super(ImageOptions.getDefaultInstance());
    }
}
