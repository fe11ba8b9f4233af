// Stands in for Compose's input method manager bridge: the manager (looked up on first use), the view and the keyboard.
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import kotlin.Lazy;

public final class InputMethodBridge {
    public final Lazy<InputMethodManager> manager;
    public final View view;
    public final ValueHolder keyboardHolder;

    public InputMethodBridge(Lazy<InputMethodManager> manager, View view, ValueHolder keyboardHolder) {
        this.manager = manager;
        this.view = view;
        this.keyboardHolder = keyboardHolder;
    }
}
