// Stands in for Media3's analytics collector: keeps each event's time by its flag and tells the listeners.
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class PlaybackAnalytics {
    public final ListenerRegistry listeners;
    public final Map<Integer, Long> eventTimes = new HashMap<>();

    public PlaybackAnalytics(ListenerRegistry listeners) {
        this.listeners = listeners;
    }

    /**
     * Only a clock reading; Media3's event time also carries timeline and position.
     */
    public long currentEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void sendEvent(long time, int eventFlag, EventLambda event) {
        eventTimes.put(eventFlag, time);
        listeners.dispatchEvent(eventFlag, event);
    }
}
