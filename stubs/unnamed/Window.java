// Stands in for a mutable int state whose value is set through add.
package unnamed;

import androidx.compose.runtime.SnapshotMutableIntStateImpl;

public final class Window extends SnapshotMutableIntStateImpl {
    public Window(int value) {
        super(value);
    }

    public void add(int value) {
        setIntValue(value);
    }
}
