// Stands in for Media3's device description string.
package unnamed;

import android.os.Build;

public final class Platform {
    public static final String deviceInfo = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
}
