// Stands in for a one-argument function (kotlin's Function1 under its obfuscated name).
package unnamed;

public interface xu0 {
    Object a(Object p);
}
