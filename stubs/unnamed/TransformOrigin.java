// Stands in for the graphics layer's transform origin: the centre, as two packed floats.
package unnamed;

public final class TransformOrigin {
    public static final long CENTER = ((long) Float.floatToRawIntBits(0.5f) << 32) | (Float.floatToRawIntBits(0.5f) & 0xFFFFFFFFL);
}
