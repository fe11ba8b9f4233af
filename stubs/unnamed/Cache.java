// Stands in for a layout's measure result: its size, alignment lines, placement and hooks.
package unnamed;

import java.util.Map;
import kotlin.jvm.functions.Function1;

public interface Cache {
    int capacity();

    int size();

    Map entries();

    void trim();

    CacheSnapshot snapshot();

    Function1 primaryIndex();

    Function1 secondaryIndex();
}
