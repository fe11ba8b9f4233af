// Stands in for a piece of pending work run later (kind 0 of DispatchTask).
package unnamed;

public interface PendingWork {
    void perform();
}
