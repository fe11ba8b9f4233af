// Stands in for an action kept until it is run once.
package unnamed;

public final class DeferredAction {
    public Runnable pending;

    public DeferredAction(Runnable pending) {
        this.pending = pending;
    }
}
