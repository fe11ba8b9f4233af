// Stands in for the base class of snapshot state objects.
package unnamed;

public abstract class k13 implements j13 {
}
