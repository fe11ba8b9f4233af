// Stands in for Compose's semantics change checker: the node ids added or removed since the last check.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class SemanticsDelegate {
    public final ComposeRootView view;
    public final Set<Integer> changed = new HashSet<>();
    public Set<Integer> previous = new HashSet<>();
    public boolean semanticsCheckPending;

    public SemanticsDelegate(ComposeRootView view) {
        this.view = view;
    }

    /**
     * Only records ids; Compose's checker also sends accessibility events for the changes.
     */
    public void checkForSemanticsChanges() {
        Set<Integer> current = view.nodes.keySet();
        for (Integer id : current) {
            if (!previous.contains(id)) {
                changed.add(id);
            }
        }
        for (Integer id : previous) {
            if (!current.contains(id)) {
                changed.add(id);
            }
        }
        previous = new HashSet<>(current);
    }
}
