/*
 * Declares the positional, size and identity queries of one indexed, keyed list entry, plus set()
 * taking three ints and reset().
 */
package unnamed;

import java.util.List;

public interface ListCursor {
    int size();

    void set(int first, int second, int third);

    long getPosition(int index);

    int getOffset();

    int getSpan();

    int getCrossSize();

    int getMainSize();

    int getIndex();

    Object getKey();

    void reset();

    List getItems();

    int getCount();
}
