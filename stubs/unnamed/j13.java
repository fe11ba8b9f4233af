// Stands in for a snapshot state object: its first record, and the prepending of a new one.
package unnamed;

public interface j13 {
    l13 a();

    void c(l13 record);
}
