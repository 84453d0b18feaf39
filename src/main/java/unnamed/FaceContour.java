/*
 * Value holder for one face contour: an integer type and its list of points, stored as given
 * without copying.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_face.zzv;
import com.google.android.gms.internal.mlkit_vision_face.zzw;

import java.util.List;

public class FaceContour {
    public final List points;
    public final int type;

    public FaceContour(int i, List list) {
        this.type = i;
        this.points = list;
    }

    @Override
    public String toString() {
        // The text is built through the zzw.zza helper, with the points passed as an array.
        zzv helper = zzw.zza("FaceContour");
        helper.zzb("type", this.type);
        helper.zzc("points", this.points.toArray());
        return helper.toString();
    }
}
