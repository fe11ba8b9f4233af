package unnamed;

/**
 * Both scales start at 1 and the camera distance at 8. The transform origin is the centre.
 */
public final class TransformState {
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float cameraDistance = 8.0f;
    public long transformOrigin;

    public TransformState() {
        this.transformOrigin = TransformOrigin.CENTER;
    }
}
