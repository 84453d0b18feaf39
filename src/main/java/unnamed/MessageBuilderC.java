/*
 * Starts from MessageC's shared default instance, which the constructor hands to the zzbef base
 * class.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

/** Builder for {@link MessageC}. */
public final class MessageBuilderC extends zzbef implements zzbft {
    public MessageBuilderC(MessageCMarker marker) {
        super(MessageC.getDefaultInstance());
    }
}
