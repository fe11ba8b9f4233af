package unnamed;

// Stands in for a one-argument function (kotlin's Function1 under its obfuscated name).
public interface xu0 {
    Object a(Object p);
}
