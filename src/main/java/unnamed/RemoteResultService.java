/*
 * Binder interface for delivering a keyed item list and an extras bundle with a callback; calls
 * may throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface RemoteResultService extends IInterface {
    void deliverResult(String key, List items, Bundle extras, RemoteResultCallback callback) throws RemoteException;
}
