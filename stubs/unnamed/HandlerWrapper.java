// Stands in for Media3's handler wrapper over an Android Handler.
package unnamed;

import android.os.Handler;

/**
 * Forwards to an Android Handler, but wraps each message anew, unlike Media3's pooled messages.
 */
public final class HandlerWrapper {
    public final Handler androidHandler;

    public HandlerWrapper(Handler androidHandler) {
        this.androidHandler = androidHandler;
    }

    public boolean post(Runnable runnable) {
        return androidHandler.post(runnable);
    }

    public HandlerMessage obtainMessage(int what, int arg1, int arg2) {
        return new HandlerMessage(androidHandler.obtainMessage(what, arg1, arg2));
    }

    public HandlerMessage obtainObjectMessage(int what, Object obj) {
        return new HandlerMessage(androidHandler.obtainMessage(what, obj));
    }
}
