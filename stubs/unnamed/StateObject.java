// Stands in for a snapshot state object: its first record, and the prepending of a new one.
package unnamed;

public interface StateObject {
    StateRecord getFirstStateRecord();

    void prependStateRecord(StateRecord record);
}
