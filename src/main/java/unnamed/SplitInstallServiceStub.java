/*
 * Turns a binder into a RemoteResultService. A same-process binder that already implements the
 * interface is returned directly; any other binder is wrapped in SplitInstallServiceProxy. A null
 * binder gives null.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class SplitInstallServiceStub extends BaseBinder implements RemoteResultService {
    public static RemoteResultService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // Looks up the local implementation by the split install service descriptor string.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.play.core.splitinstall.protocol.ISplitInstallService");
        if (localInterface instanceof RemoteResultService) {
            return (RemoteResultService) localInterface;
        }
        return new SplitInstallServiceProxy(iBinder);
    }

    protected SplitInstallServiceStub() {
        super(null);
    }
}
