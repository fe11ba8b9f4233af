// Stands in for Media3's state kept in one copy for the app thread and one for the worker thread.
package unnamed;

public final class ThreadBoundValue {
    public final HandlerWrapper workerHandler;
    public final HandlerWrapper appHandler;
    public volatile Object workerValue;
    public Object appValue;

    public ThreadBoundValue(HandlerWrapper workerHandler, HandlerWrapper appHandler, Object value) {
        this.workerHandler = workerHandler;
        this.appHandler = appHandler;
        this.workerValue = value;
        this.appValue = value;
    }
}
