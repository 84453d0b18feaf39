/*
 * Single-method callback that is handed an Android Activity.
 */
package unnamed;

import android.app.Activity;

/**
 * Activity callback.
 */
public interface ActivityCallback {
    void onActivity(Activity activity);
}
