package unnamed;

// Stands in for the base class of snapshot state objects.
public abstract class k13 implements j13 {
}
