// Stands in for Compose's content capture manager: the node ids known at the last snapshot and the events to send.
package unnamed;

import androidx.collection.MutableIntSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContentCaptureManager {
    public final ComposeRootView view;
    public final MutableIntSet knownIds = new MutableIntSet();
    public final List<ContentCaptureEvent> pendingEvents = new ArrayList<>();
    public final List<ContentCaptureEvent> sent = new ArrayList<>();
    public final Signal eventSignal = new Signal();
    public Object previousRoot;
    public long timestamp;
    public boolean checkScheduled;
    public boolean enabled;

    public ContentCaptureManager(ComposeRootView view) {
        this.view = view;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Map<Integer, Object> currentNodes() {
        return view.nodes;
    }

    public void sendAppearEvents(Object root, Object previousRoot) {
        for (Integer id : ((Map<Integer, ?>) root).keySet()) {
            if (!knownIds.contains(id)) {
                pendingEvents.add(new ContentCaptureEvent(id, timestamp, ContentCaptureEventType.VIEW_APPEAR, null));
            }
        }
    }

    public void updateSnapshot(Map<Integer, Object> nodes) {
        knownIds.clear();
        for (Integer id : nodes.keySet()) {
            knownIds.add(id);
        }
        previousRoot = new HashMap<>(view.getRootNode());
    }

    public void notifyChanges() {
        // Events only move to sent here, in order; Compose's content capture manager hands them to
        // the content capture session through notifyViewsAppeared and notifyViewsDisappeared.
        sent.addAll(pendingEvents);
        pendingEvents.clear();
    }

    public static final class Signal {
        public int sends;

        public boolean trySend(Object element) {
            sends++;
            return true;
        }
    }
}
