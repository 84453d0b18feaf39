/*
 * Keeps frames in a map keyed by a long and bounded by capacity, with both methods synchronized on
 * the instance. addFrame checks the size before putting, so when the map is full it logs and
 * refuses even a key that is already present.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_internal_vkp.zzcp;

import java.util.HashMap;
import java.util.Map;

public final class FrameBuffer {
    public final Map<Long, Object> frames;
    public final int capacity;

    public FrameBuffer(int capacity) {
        this.capacity = capacity;
        this.frames = new HashMap<>();
    }

    public final synchronized void removeFrame(long key) {
        frames.remove(key);
    }

    public final synchronized boolean addFrame(Object frame, long key) {
        if (frames.size() == capacity) {
            zzcp.zza.zzc(this, "Buffer is full. Drop frame " + key);
            return false;
        }
        frames.put(key, frame);
        return true;
    }
}
