// Stands in for Compose's Android text input service: the queued commands for a view and the input methods.
package unnamed;

import android.view.View;

public final class TextInputSession {
    public final View view;
    public final InputMethodBridge inputMethods;
    public final ItemVector commands = new ItemVector();
    public Runnable scheduledUpdate;

    public TextInputSession(View view, InputMethodBridge inputMethods) {
        this.view = view;
        this.inputMethods = inputMethods;
    }
}
