/*
 * Holds two Window objects seeded with the two constructor ints and a Smoother seeded with the
 * first, and update() advances all three together. The kind byte, fixed at construction, picks the
 * Smoother's parameters and the error message.
 */
package unnamed;

public final class RangeTracker {
    public boolean dirty;
    public Object lastValue;
    public final byte kind;
    public final Window lowWindow;
    public final Window highWindow;
    public final Smoother smoother;

    public RangeTracker(int first, int second, byte kind) {
        this.kind = kind;
        // Kind 1 gives the Smoother 30 and 100, and any other kind gives it 90 and 200. Both
        // windows are built the same way either way.
        switch (kind) {
            case 1:
                this.lowWindow = new Window(first);
                this.highWindow = new Window(second);
                this.smoother = new Smoother(first, 30, 100);
                return;
            default:
                this.lowWindow = new Window(first);
                this.highWindow = new Window(second);
                this.smoother = new Smoother(first, 90, 200);
                return;
        }
    }

    /**
     * The index feeds the low window and the smoother, and the value feeds the high window. A
     * negative index is refused first. The int is compared as a float.
     */
    public final void update(int index, int value) {
        byte kind = this.kind;
        Window window = this.highWindow;
        Smoother smoother = this.smoother;
        Window window2 = this.lowWindow;
        switch (kind) {
            case 0:
                if (!(index >= 0.0f)) {
                    throw new IllegalArgumentException("Index should be non-negative");
                }
                // The check comes before any add, so a refused index changes none of the three
                // trackers.
                window2.add(index);
                smoother.update(index);
                window.add(value);
                return;
            default:
                if (!(index >= 0.0f)) {
                    // Nonzero kinds put the index in the message, for example "Index should be
                    // non-negative (-3)".
                    throw new IllegalArgumentException("Index should be non-negative (" + index + ")");
                }
                window2.add(index);
                smoother.update(index);
                window.add(value);
                return;
        }
    }
}
