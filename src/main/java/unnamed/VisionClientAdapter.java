/*
 * Constructs its zzbef superclass from ClientProvider.getDefaultInstance() and also implements
 * zzbft.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class VisionClientAdapter extends zzbef implements zzbft {
    public VisionClientAdapter(AdapterOptions options) {
        super(ClientProvider.getDefaultInstance());
    }
}
