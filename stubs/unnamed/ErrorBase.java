// Stands in for Media3's DataSourceException: an IOException with a reason code.
package unnamed;

import java.io.IOException;

public class ErrorBase extends IOException {
    public final int reason;

    public ErrorBase(Exception cause, int reason) {
        super(cause);
        this.reason = reason;
    }
}
