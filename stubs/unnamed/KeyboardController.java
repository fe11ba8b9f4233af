// Stands in for the compat software keyboard controller of a view.
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Always calls InputMethodManager directly, whereas the compat controller uses window insets on
 * newer APIs.
 */
public final class KeyboardController {
    private final View view;

    public KeyboardController(View view) {
        this.view = view;
    }

    public void show() {
        manager().showSoftInput(view, 0);
    }

    public void hide() {
        manager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private InputMethodManager manager() {
        return (InputMethodManager) view.getContext().getSystemService("input_method");
    }
}
