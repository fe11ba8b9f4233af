/*
 * Folds one field into a running hash: it adds the field's hash to the accumulator, then
 * multiplies the sum by the factor.
 */
package unnamed;

/** The steps of a data class's hashCode: add a field's hash, then multiply. */
final class HashUtils {
    private HashUtils() {
    }

    static int mixString(int acc, int factor, String value) {
        return (acc + value.hashCode()) * factor;
    }

    static int mixLong(int acc, int factor, long value) {
        return (acc + Long.hashCode(value)) * factor;
    }
}
