/*
 * Keeps an immutable, ordered list of constraint entries and answers whether any entry of a given
 * type has an enabled slot. Equality and hash follow that list.
 */
package unnamed;

import com.google.common.collect.ImmutableList;
import java.util.List;

public final class ConstraintSet {
    public static final ConstraintSet EMPTY;
    public final ImmutableList<ConstraintEntry> entries;

    static {
        // A shared set with no entries, for which get() is always false.
        EMPTY = new ConstraintSet(ImmutableList.of());
    }

    public ConstraintSet(List<ConstraintEntry> entries) {
        // The list is copied, so later changes to the caller's list are not seen, and Guava's
        // copyOf rejects null elements.
        this.entries = ImmutableList.copyOf(entries);
    }

    public final boolean get(int type) {
        int i = 0;
        while (true) {
            ImmutableList<ConstraintEntry> entries = this.entries;
            if (i >= entries.size()) {
                return false;
            }
            ConstraintEntry constraintEntry = entries.get(i);
            boolean[] enabled = constraintEntry.enabled;
            int length = enabled.length;
            int slot = 0;
            // Only the first enabled slot matters, because the type check does not depend on the
            // slot. Enabled {false, true} with a matching type returns true, and an entry whose
            // slots are all disabled is skipped.
            while (slot < length) {
                if (!enabled[slot]) {
                    slot++;
                    continue;
                }
                if (constraintEntry.descriptor.type == type) {
                    return true;
                }
                break;
            }
            i++;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.entries.equals(((ConstraintSet) obj).entries);
    }

    @Override
    public final int hashCode() {
        return this.entries.hashCode();
    }
}
