// Stands in for a derived state: a state whose value is computed from other states.
package unnamed;

public interface DerivedState {
    Object getValue();
}
