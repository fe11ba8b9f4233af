// Stands in for the layout state a placement lambda captures: the cells, their origins and the
// layout's alignment.
package unnamed;

public final class IndexSource {
    public Cell[] primary;
    public Cell[] secondary;
    public int primaryX;
    public int primaryY;
    public int secondaryX;
    public int secondaryY;
    public final Layout layout = new Layout();

    // Stands in for the layout that holds the alignment.
    public static final class Layout {
        public Mapper mapper;
    }
}
