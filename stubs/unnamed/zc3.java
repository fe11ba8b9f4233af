// Stands in for the graphics-layer defaults: the centre transform origin as two packed floats, and
// an int its caller reads but does not use.
package unnamed;

public final class zc3 {
    public static final long b = ((long) Float.floatToRawIntBits(0.5f) << 32) | (Float.floatToRawIntBits(0.5f) & 0xFFFFFFFFL);
    public static final int c = 0;
}
