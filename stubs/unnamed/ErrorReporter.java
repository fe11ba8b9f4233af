// Stands in for the player's listener event that reports an error.
package unnamed;

public final class ErrorReporter extends EventLambda {
    public ErrorReporter(byte kind) {
        super(kind);
    }
}
