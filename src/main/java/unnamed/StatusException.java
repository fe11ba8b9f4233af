package unnamed;

public final class StatusException extends ErrorBase {
    /**
     * Passes the exception and the int straight to ErrorBase.
     */
    public StatusException(Exception exc, int i) {
        super(exc, i);
    }
}
