// Stands in for the base class of snapshot state objects.
package unnamed;

public abstract class StateObjectImpl implements StateObject {
}
