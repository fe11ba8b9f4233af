// Stands in for Media3's record of a broadcast receiver registered with a context.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

public final class ReceiverRegistration {
    public final Context context;
    public BroadcastReceiver receiver;
    public boolean registered;
    public boolean active;

    public ReceiverRegistration(Context context) {
        this.context = context;
    }
}
