/*
 * Contract for a model step: tryLoad, convert input into a pair, and release.
 */
package unnamed;

import android.util.Pair;

import com.google.mlkit.common.MlKitException;

public interface ModelProcessor {
    Pair convert(ModelInput input);

    void release();

    boolean tryLoad() throws MlKitException;
}
