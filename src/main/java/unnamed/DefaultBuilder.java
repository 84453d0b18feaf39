/*
 * A builder whose starting message is TargetMessage's shared default instance.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class DefaultBuilder extends zzbef implements zzbft {
    public DefaultBuilder(BuilderMarker marker) {
        super(TargetMessage.getDefaultInstance());
    }
}
