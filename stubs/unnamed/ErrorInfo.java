// Stand-in for Media3's PlaybackException: a player error with its error code.
package unnamed;

public class ErrorInfo extends Exception {
    public final int errorCode;

    public ErrorInfo(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
