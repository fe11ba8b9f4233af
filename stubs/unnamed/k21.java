// Stand-in for Media3's HttpDataSource.InvalidResponseCodeException; k is the response code.
package unnamed;

import java.io.IOException;

public class k21 extends IOException {
    public final int k;

    public k21(int responseCode) {
        super("Response code: " + responseCode);
        this.k = responseCode;
    }
}
