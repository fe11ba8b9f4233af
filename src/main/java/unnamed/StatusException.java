/*
 * An ErrorBase built from a cause exception and an int reason.
 */
package unnamed;

public final class StatusException extends ErrorBase {
    public StatusException(Exception cause, int reason) {
        super(cause, reason);
    }
}
