/*
 * Starts from MessageB's shared default instance, which the constructor hands to the zzbef base
 * class.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

/** Builder for {@link MessageB}. */
public final class MessageBuilderB extends zzbef implements zzbft {
  public MessageBuilderB(MessageBMarker marker) {
    super(MessageB.getDefaultInstance());
  }
}
