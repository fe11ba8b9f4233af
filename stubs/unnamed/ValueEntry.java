// Stands in for a precomposed slot's handle.
package unnamed;

public interface ValueEntry {
    void dispose();
}
