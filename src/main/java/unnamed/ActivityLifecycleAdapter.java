package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Abstract, so it is only used through subclasses that pick the callbacks they need.
 */
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {

    // Empty default callbacks; subclasses may override the non-final ones
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Default: no-op
    }

    /**
     * Final, so subclasses cannot react to destroy; resumed and started are final too.
     */
    @Override public final void onActivityDestroyed(Activity activity) {
        // Default: no-op
    }

    @Override public void onActivityPaused(Activity activity) {
        // Default: no-op
    }

    @Override public final void onActivityResumed(Activity activity) {
        // Default: no-op
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Default: no-op
    }

    @Override public final void onActivityStarted(Activity activity) {
        // Default: no-op
    }

    @Override public void onActivityStopped(Activity activity) {
        // Default: no-op
    }
}
