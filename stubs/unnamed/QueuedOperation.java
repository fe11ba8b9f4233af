// Stands in for an operation queued to run later (kind 7 of DispatchTask).
package unnamed;

public interface QueuedOperation {
    void execute();
}
