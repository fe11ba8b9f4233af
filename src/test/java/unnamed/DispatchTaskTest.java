/*
 * Runs DispatchTask on plain-Java payloads and checks that each kind byte triggers its own action.
 * Callbacks run, counters move, a latch fails and notifies once, a frame monitor resets at its
 * threshold, listeners are reached once across threads, and an app lifecycle steps down when
 * nothing is resumed. run returns its payload, so a test can read its fields or run it again.
 */
package unnamed;

import static org.junit.Assert.*;

import androidx.lifecycle.Lifecycle.State;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import org.junit.Test;

public class DispatchTaskTest {
    private final List<Object> calls = new ArrayList<>();

    private static <T> T run(T payload, int kind) {
        new DispatchTask(payload, (byte) kind).run();
        return payload;
    }

    @Test
    public void callbacksAndCounters() {
        run((PendingWork) () -> calls.add(0), 0);
        run((QueuedOperation) () -> calls.add(7), 7);
        // The watcher is handed false.
        run((ConnectivityWatcher) calls::add, 14);
        run(new ForwardingTask(() -> calls.add(16)), 16);
        run((UpdateScheduler) () -> calls.add(23), 23);
        // Running the deferred action twice with kind 10 runs it once, which is why calls holds a
        // single 10.
        DeferredAction action = run(run(new DeferredAction(() -> calls.add(10)), 10), 10);
        assertEquals(1, run(new SyncTask(() -> calls.add(11)), 11).syncs);
        assertEquals(List.of(0, 7, false, 16, 23, 10, 11), calls);
        // Kind 9 moves the state machine to 1, and kind 22 lowers the counter from 3 to 2.
        assertEquals(1, run(new StateMachine(), 9).state);
        assertEquals(2, run(new UsageCounter(3), 22).count);
        Runnable failing = () -> { throw new IllegalStateException(); };
        // When the pending action throws, the exception propagates and the action stays pending.
        action.pending = failing;
        assertThrows(IllegalStateException.class, () -> run(action, 10));
        assertSame(failing, action.pending);
    }

    @Test
    public void latchCountdown() {
        CountdownLatchState latch = new CountdownLatchState(1);
        latch.listeners.add(() -> calls.add(latch.failure));
        // Counting a latch of 1 down twice records an IllegalStateException as its failure, and
        // the listener runs once. A cancelled latch is not counted down at all.
        run(run(latch, 4), 4);
        assertTrue(latch.failure instanceof IllegalStateException);
        assertEquals(1, calls.size());
        CountdownLatchState cancelled = new CountdownLatchState(1);
        cancelled.cancelled = true;
        assertEquals(1, run(cancelled, 4).remaining);
    }

    @Test
    public void frameMonitor() {
        FrameMonitor monitor = new FrameMonitor();
        RendererFlags flags = new RendererFlags();
        monitor.rendererRef.target = flags;
        // The threshold is 300000. At 299999 nothing resets, and at exactly 300000 the elapsed
        // time returns to 0 and a renderer reset is requested.
        monitor.elapsedTime = 299999L;
        assertFalse(run(monitor, 13).elapsedTime == 0L || flags.resetRequested);
        monitor.elapsedTime = 300000L;
        assertTrue(run(monitor, 13).elapsedTime == 0L && flags.resetRequested);
    }

    @Test
    public void listenersOnOwnerThread() throws Exception {
        ListenerRegistry registry = new ListenerRegistry(Thread.currentThread());
        registry.listeners.add((IntConsumer) calls::add);
        // One run from another thread and one from the owner thread together deliver 9 to the
        // listener just once.
        Thread other = new Thread(() -> run(registry, 8));
        other.start();
        other.join();
        run(registry, 8);
        assertEquals(List.of(9), calls);
    }

    @Test
    public void processLifecycle() {
        AppLifecycleOwner owner = new AppLifecycleOwner();
        owner.registry.setCurrentState(State.RESUMED);
        owner.resumedCount = 1;
        owner.pauseSent = owner.stopSent = false;
        // While one activity is resumed, kind 25 keeps the state RESUMED. With none resumed, it
        // drops to CREATED and sends both pause and stop.
        assertEquals(State.RESUMED, run(owner, 25).registry.getCurrentState());
        owner.resumedCount = 0;
        assertEquals(State.CREATED, run(owner, 25).registry.getCurrentState());
        assertTrue(owner.pauseSent && owner.stopSent);
    }
}
