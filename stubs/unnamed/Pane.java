// Stands in for a placement scope.
package unnamed;

public final class Pane {
    public static void place(Pane pane, Cell cell, int x, int y) {
        cell.x = x;
        cell.y = y;
    }
}
