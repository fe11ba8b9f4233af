package unnamed;

/**
 * Both scales start at 1 with a limit of 8. The timestamp is taken from zc3.b.
 */
public final class TransformState {
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float scaleLimit = 8.0f;
    public long timestamp;

    public TransformState() {
        int marker = zc3.c;
        this.timestamp = zc3.b;
    }
}
