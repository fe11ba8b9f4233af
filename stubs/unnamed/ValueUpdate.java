// Stands in for the update of a thread-bound value's worker copy, run on the worker thread.
package unnamed;

public final class ValueUpdate implements Runnable {
    private final ThreadBoundValue state;
    private final Object value;

    public ValueUpdate(ThreadBoundValue state, Object value, byte kind) {
        this.state = state;
        this.value = value;
    }

    @Override
    public void run() {
        state.workerValue = value;
    }
}
