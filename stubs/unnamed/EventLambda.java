// Stands in for the player's listener events: each tells its listeners (IntConsumer) its own event number.
package unnamed;

import java.util.function.IntConsumer;

import kotlin.NoWhenBranchMatchedException;

public class EventLambda {
    public final byte kind;

    public EventLambda(byte kind) {
        this.kind = kind;
    }

    public void invoke(Object listener) {
        ((IntConsumer) listener).accept(kind);
    }

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }
}
