// Stands in for a count of current users.
package unnamed;

public final class UsageCounter {
    public int count;

    public UsageCounter(int count) {
        this.count = count;
    }
}
