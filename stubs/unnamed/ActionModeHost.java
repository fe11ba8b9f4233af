// Stands in for a view host holding the action mode it shows.
package unnamed;

import android.view.ActionMode;

public final class ActionModeHost {
    public ActionMode actionMode;

    public ActionModeHost(ActionMode actionMode) {
        this.actionMode = actionMode;
    }
}
