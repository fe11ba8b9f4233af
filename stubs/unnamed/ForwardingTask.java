// Stands in for Kotlin's Runnable wrapper around a function.
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ForwardingTask {
    public final Function0<?> delegate;

    public ForwardingTask(Function0<?> delegate) {
        this.delegate = delegate;
    }
}
