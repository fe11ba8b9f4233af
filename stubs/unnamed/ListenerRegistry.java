// Stands in for Media3's listener set: events queued for every listener, then flushed, on its owner thread.
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public final Thread ownerThread;
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public ListenerRegistry(Thread ownerThread) {
        this.ownerThread = ownerThread;
    }

    /**
     * eventFlag is ignored; Media3's ListenerSet records it for each listener's batched onEvents.
     */
    public void dispatchEvent(int eventFlag, EventLambda event) {
        for (Object listener : listeners) {
            queue.add(() -> event.invoke(listener));
        }
        flushEvents();
    }

    public void flushEvents() {
        Runnable next;
        while ((next = queue.poll()) != null) {
            next.run();
        }
    }
}
