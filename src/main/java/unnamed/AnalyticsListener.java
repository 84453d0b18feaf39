/*
 * Callback contract that receives an event name with its Bundle of parameters.
 */
package unnamed;

import android.os.Bundle;

public interface AnalyticsListener {
    void onEvent(String event, Bundle params);
}
