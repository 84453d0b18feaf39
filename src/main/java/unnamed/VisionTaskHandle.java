/*
 * Handle whose constructor always initialises its library superclass from
 * VisionTaskDefaults.defaultInstance().
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class VisionTaskHandle extends zzbef implements zzbft {

    public VisionTaskHandle(VisionTaskMarker delegate) {
        super(VisionTaskDefaults.defaultInstance());
    }
}
