// Stands in for a snapshot: the one global snapshot, whose id moves on each write, and its read
// observer.
package unnamed;

public final class dy2 {
    public int id;
    public xu0 readObserver;

    public int g() {
        return id;
    }

    // Every write moves the id, so the write count is the id too.
    public int h() {
        return id;
    }

    public xu0 e() {
        return readObserver;
    }

    // No object is tracked as newly created, so there is nothing to notify.
    public void m() {
    }
}
