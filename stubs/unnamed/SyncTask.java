// Stands in for a task that runs its action and counts the syncs done.
package unnamed;

public final class SyncTask {
    public final Runnable action;
    public int syncs;

    public SyncTask(Runnable action) {
        this.action = action;
    }

    public static void sync(SyncTask task) {
        task.action.run();
        task.syncs++;
    }
}
