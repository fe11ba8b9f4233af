// Stands in for a layout's measure result: its size, alignment lines, placement and hooks.
package unnamed;

import java.util.Map;

public interface Cache {
    int capacity();

    int size();

    Map entries();

    void trim();

    lv0 snapshot();

    xu0 primaryIndex();

    xu0 secondaryIndex();
}
