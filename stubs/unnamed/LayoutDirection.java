// Stands in for the layout direction.
package unnamed;

public enum LayoutDirection {
    Ltr,
    Rtl
}
