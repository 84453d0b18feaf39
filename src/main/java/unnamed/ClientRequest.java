/*
 * Subclass whose constructor hands its superclass the default ClientRequestMessage instance, so
 * every new object starts from that default.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class ClientRequest extends zzbef implements zzbft {
    public ClientRequest(BuilderAccessMarker marker) {
        super(ClientRequestMessage.getDefaultInstance());
    }
}
