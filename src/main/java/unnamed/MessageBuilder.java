/*
 * Builds a RequestProto message, starting from its default instance. Each setter first calls
 * zzy(), then writes one field of the object in zza, cast to RequestProto, through a static
 * RequestProto setter, and returns this so calls can be chained. Nested builders passed to
 * setPayload, setRequest and setDetails are turned into messages with zzv() and cast to the
 * field's type before storing.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbeg;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbhx;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zziv;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zziy;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzjy;

public final class MessageBuilder extends zzbeg implements zzbft {

  public MessageBuilder(ProtoFactory factory) {
    super(RequestProto.getDefaultInstance());
  }

  public final MessageBuilder setPayload(zziv payload) {
    // zzy() runs before every write in this class; a new setter should keep that order.
    zzy();
    // The cast to zziy expects zzv() on the payload builder to return that type; any other type
    // throws ClassCastException.
    RequestProto.setPayload((RequestProto) this.zza, (zziy) payload.zzv());
    return this;
  }

  public final MessageBuilder setRequest(RequestInfoBuilder request) {
    zzy();
    RequestProto.setRequest((RequestProto) this.zza, (RequestInfo) request.zzv());
    return this;
  }

  public final MessageBuilder setBytes(zzbhx bytes) {
    zzy();
    RequestProto.setBytes((RequestProto) this.zza, bytes);
    return this;
  }

  public final MessageBuilder setAccountName(String str) {
    zzy();
    RequestProto.setAccountName((RequestProto) this.zza, str);
    return this;
  }

  public final MessageBuilder setAuthToken(String str) {
    zzy();
    RequestProto.setAuthToken((RequestProto) this.zza, str);
    return this;
  }

  public final MessageBuilder setEnabled(boolean z) {
    zzy();
    RequestProto.setEnabled((RequestProto) this.zza, z);
    return this;
  }

  public final MessageBuilder setDetails(DetailsBuilder details) {
    zzy();
    RequestProto.setDetails((RequestProto) this.zza, (Details) details.zzv());
    return this;
  }

  public final MessageBuilder setState(State state) {
    zzy();
    RequestProto.setState((RequestProto) this.zza, state);
    return this;
  }

  public final MessageBuilder setStatus(zzjy status) {
    zzy();
    RequestProto.setStatus((RequestProto) this.zza, status);
    return this;
  }

  public final MessageBuilder setCount(int i) {
    zzy();
    RequestProto.setCount((RequestProto) this.zza, i);
    return this;
  }
}
