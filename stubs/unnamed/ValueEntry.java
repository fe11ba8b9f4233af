package unnamed;

// Stands in for a precomposed slot's handle.
public interface ValueEntry {
    void dispose();
}
