/*
 * Callback interface, extending IInterface, that receives started, progress, completed and failed
 * events, each carrying a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface {
    void onCompleted(Bundle bundle);

    void onFailed(Bundle bundle);

    void onProgress(Bundle bundle);

    void onStarted(Bundle bundle);
}
