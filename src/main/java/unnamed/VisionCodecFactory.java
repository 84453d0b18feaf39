/*
 * Subclass of an ML Kit internal base built with ProtoSettingsMessage's default instance; the
 * constructor ignores its argument.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class VisionCodecFactory extends zzbef implements zzbft {
    public VisionCodecFactory(cr4 marker) {
        super(ProtoSettingsMessage.getDefaultInstance());
    }
}
