// Stands in for Media3's wrapper of an Android Message obtained from a handler wrapper.
package unnamed;

import android.os.Message;

public final class HandlerMessage {
    public Message message;

    public HandlerMessage(Message message) {
        this.message = message;
    }

    public void sendToTarget() {
        message.sendToTarget();
        message = null;
    }

    // The Message itself may still sit in a handler's queue; only the wrapper lets go of it.
    public void recycle() {
        // Unlike Media3's, this wrapper is not returned to a message pool.
        message = null;
    }
}
