package unnamed;

// Stands in for the layout direction.
public enum ac1 {
    Ltr,
    Rtl
}
