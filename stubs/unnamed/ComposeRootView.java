// Stands in for Compose's root Android view: a plain engine holding its semantics nodes by id and counting layout passes.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ComposeRootView {
    public final Map<Integer, Object> nodes = new HashMap<>();
    public int layoutPasses;

    public void measureAndLayout(boolean sendPointerUpdate) {
        // Only counts here; Compose's root view measures and places nodes.
        layoutPasses++;
    }

    public ComposeRootView getSemanticsOwner() {
        return this;
    }

    public Map<Integer, Object> getRootNode() {
        return nodes;
    }
}
