/*
 * Records typed events with wall-clock timestamps in insertion order and turns them into Bundles
 * keyed event_type and event_timestamp.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class EventRecorder {
    private final List events = new ArrayList();

    public final List toBundles() {
        List result = new ArrayList();
        for (TimedEvent event : (List<TimedEvent>) this.events) {
            Bundle bundle = new Bundle();
            bundle.putInt("event_type", event.getType());
            bundle.putLong("event_timestamp", event.getTimestamp());
            result.add(bundle);
        }
        return result;
    }

    public final void addEvent(int eventName) {
        // The timestamp is taken at call time, in milliseconds since the epoch.
        this.events.add(TimedEvent.create(eventName, System.currentTimeMillis()));
    }
}
