// Stands in for the nearest-range state: the window holding the first index, widened by extra on
// both sides (end exclusive).
package unnamed;

public final class Smoother {
    private final int window;
    private final int extra;
    public int start;
    public int end;

    public Smoother(int first, int window, int extra) {
        this.window = window;
        this.extra = extra;
        update(first);
    }

    public void update(int first) {
        int windowStart = window * (first / window);
        start = Math.max(windowStart - extra, 0);
        end = windowStart + window + extra;
    }
}
