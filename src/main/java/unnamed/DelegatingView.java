/*
 * A Cache view that forwards every query to its delegate and adds work only in trim(), where the
 * kind byte picks one of two ways to shrink a shared StateTable. In both ways, the table's limit
 * or capacity is set to index before the inner cache is trimmed. The table is then resized to its
 * capacity, and for a kind other than 0 this happens only when owner.pending is null.
 */
package unnamed;

import java.util.Map;

public final class DelegatingView implements Cache {
    public final byte kind;
    public final StateTable stateTable;
    public final int index;
    public final Cache inner;
    public final Cache delegate;

    public DelegatingView(Cache cache, StateTable stateTable, int index, Cache inner, byte kind) {
        this.kind = kind;
        this.stateTable = stateTable;
        this.index = index;
        this.inner = inner;
        this.delegate = cache;
    }

    @Override
    public final int capacity() {
        // Both branches do the same, so kind changes nothing for this query or the other query
        // methods.
        switch (this.kind) {
            case 0:
                return this.delegate.capacity();
            default:
                return this.delegate.capacity();
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                return this.delegate.size();
            default:
                return this.delegate.size();
        }
    }

    @Override
    public final Map entries() {
        switch (this.kind) {
            case 0:
                return this.delegate.entries();
            default:
                return this.delegate.entries();
        }
    }

    @Override
    public final void trim() {
        byte kind = this.kind;
        Cache inner = this.inner;
        int index = this.index;
        StateTable stateTable = this.stateTable;
        switch (kind) {
            case 0:
                // Kind 0 lowers the limit that is used below to decide which keys survive.
                stateTable.limit = index;
                inner.trim();
                ObjectStack observers = stateTable.observers;
                androidx.collection.MutableScatterMap keyTable = stateTable.keys;
                long[] control = keyTable.metadata;
                // Control bytes come eight to a long, and groups 0 to length minus 2 are scanned.
                // The last long is never scanned as a group of its own, and a one-long array scans
                // nothing.
                int lastGroup = control.length - 2;
                if (lastGroup >= 0) {
                    int group = 0;
                    while (true) {
                        long slots = control[group];
                        // groups without any occupied slot are skipped
                        if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                            // Every group gets eight slots except the last, which gets seven. With
                            // lastGroup 2, group 0 gives 8 - (~(-2) >>> 31) = 8 and group 2 gives
                            // 8 - (~0 >>> 31) = 7, which also ends the loop.
                            int slotCount = 8 - (~(group - lastGroup) >>> 31);
                            for (int slot = 0; slot < slotCount; slot++) {
                                // A control byte below 128 marks an occupied slot. The entry index
                                // is group times 8 plus slot, so group 1, slot 3 is entry 11.
                                if ((0xffL & slots) < 128L) {
                                    int entryIndex = (group << 3) + slot;
                                    Object key = keyTable.keys[entryIndex];
                                    ValueEntry entry = (ValueEntry) keyTable.values[entryIndex];
                                    int position = observers.indexOf(key);
                                    // A key survives only if it sits in observers below the limit.
                                    // With limit 3, a key at position 5 is overwritten with
                                    // Strings.REMOVED in observers and then removed. A key absent
                                    // from observers, at -1, is removed without touching
                                    // observers.
                                    if (position < 0 || position >= stateTable.limit) {
                                        if (position >= 0) {
                                            Object removed = Strings.REMOVED;
                                            Object[] items = observers.items;
                                            items[position] = removed;
                                        }
                                        // Only keys the policy contains have their entry disposed,
                                        // but every dropped key loses its map slot.
                                        if (stateTable.policy.contains(key)) {
                                            entry.dispose();
                                        }
                                        keyTable.removeValueAt(entryIndex);
                                    }
                                }
                                // Shifts the next slot's control byte into the low eight bits.
                                slots >>= 8;
                            }
                            if (slotCount != 8) {
                                break;
                            }
                        }
                        if (group == lastGroup) {
                            break;
                        }
                        group++;
                    }
                }
                stateTable.resize(stateTable.capacity);
                return;
            default:
                stateTable.capacity = index;
                inner.trim();
                // When owner.pending is set, only the capacity and the inner cache change here.
                if (stateTable.owner.pending == null) {
                    stateTable.resize(stateTable.capacity);
                }
                return;
        }
    }

    @Override
    public final CacheSnapshot snapshot() {
        switch (this.kind) {
            case 0:
                return this.delegate.snapshot();
            default:
                return this.delegate.snapshot();
        }
    }

    @Override
    public final kotlin.jvm.functions.Function1 primaryIndex() {
        switch (this.kind) {
            case 0:
                return this.delegate.primaryIndex();
            default:
                return this.delegate.primaryIndex();
        }
    }

    @Override
    public final kotlin.jvm.functions.Function1 secondaryIndex() {
        switch (this.kind) {
            case 0:
                return this.delegate.secondaryIndex();
            default:
                return this.delegate.secondaryIndex();
        }
    }
}
