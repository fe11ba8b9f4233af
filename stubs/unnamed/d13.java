// Stands in for a derived state: a state whose value is computed from other states.
package unnamed;

public interface d13 {
    Object getValue();
}
