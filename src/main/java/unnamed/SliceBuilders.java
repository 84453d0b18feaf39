/*
 * Static helper that returns a new Slice.Builder for the given uri and slice spec.
 */
package unnamed;

import android.app.slice.Slice;
import android.app.slice.SliceSpec;
import android.net.Uri;

public abstract class SliceBuilders {

  public static Slice.Builder createBuilder(Uri uri, SliceSpec sliceSpec) {
    return new Slice.Builder(uri, sliceSpec);
  }
}
