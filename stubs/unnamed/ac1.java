// Stands in for the layout direction.
package unnamed;

public enum ac1 {
    Ltr,
    Rtl
}
