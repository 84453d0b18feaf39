/*
 * Creates a fresh Android LineBreakConfig.Builder through one static factory method.
 */
package unnamed;

import android.graphics.text.LineBreakConfig;

public abstract class LineBreakConfigHelper {
    public static LineBreakConfig.Builder newBuilder() {
        return new LineBreakConfig.Builder();
    }
}
