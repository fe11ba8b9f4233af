// Stands in for a placeable: its size, and where it was placed.
package unnamed;

public final class Cell {
    public final int row;
    public final int col;
    public int x;
    public int y;

    public Cell(int row, int col) {
        this.row = row;
        this.col = col;
    }
}
