/*
 * Subclass of the ML Kit internal zzbef base that passes ProtoListMessage's default instance to
 * the superclass constructor.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class VisionServiceImpl extends zzbef implements zzbft {
    public VisionServiceImpl(ComponentBuilder builder) {
        super(ProtoListMessage.getDefaultInstance());
    }
}
