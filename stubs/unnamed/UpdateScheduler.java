// Stands in for a scheduled update applied later (kind 23 of DispatchTask).
package unnamed;

public interface UpdateScheduler {
    void applyUpdate();
}
