/*
 * Starts from MessageA's shared default instance, which the constructor hands to the zzbef base
 * class.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

/** Builder for {@link MessageA}. */
public final class MessageBuilderA extends zzbef implements zzbft {
  public MessageBuilderA(MessageAMarker marker) {
    super(MessageA.getDefaultInstance());
  }
}
