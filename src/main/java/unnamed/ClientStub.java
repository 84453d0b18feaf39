/*
 * Subclass of zzbef that builds its parent from TaskContext.current(); the TaskOptions argument is
 * not passed on.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbef;
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzbft;

public final class ClientStub extends zzbef implements zzbft {
    public ClientStub(TaskOptions taskOptions) {
        super(TaskContext.current());
    }
}
