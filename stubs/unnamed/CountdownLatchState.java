// Stands in for a countdown latch's state: the count left, cancellation, failure, and listeners run once when it completes.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CountdownLatchState {
    public final Object lock = new Object();
    public final List<Runnable> listeners = new ArrayList<>();
    public boolean cancelled;
    public boolean done;
    public long remaining;
    public Throwable failure;

    public CountdownLatchState(long remaining) {
        this.remaining = remaining;
    }

    public void complete() {
        synchronized (lock) {
            if (done) {
                return;
            }
            done = true;
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
