/*
 * A one-argument function that places every non-null cell of one IndexSource array on a Pane. Kind
 * 0 uses the primary cells and origin, and any other kind uses the secondary ones. Each cell's row
 * and column, and the origin, are packed into longs and remapped left-to-right by the layout's
 * mapper. The two halves of the result become the position passed to Pane.place.
 */
package unnamed;

public final class IndexedRemapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final byte kind;
    public final IndexSource source;

    public IndexedRemapper(IndexSource indexSource, byte kind) {
        super(1);
        this.kind = kind;
        this.source = indexSource;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = 0;
        IndexSource indexSource = this.source;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Pane pane = (Pane) obj;
                Cell[] cells = indexSource.primary;
                // A null cell array throws NullPointerException here, while null entries inside it
                // are skipped.
                cells.getClass();
                int originY = indexSource.primaryY;
                int originX = indexSource.primaryX;
                for (Cell cell : cells) {
                    if (cell != null) {
                        // Row goes in the high 32 bits and column in the low 32, masked so that a
                        // negative column cannot fill the high half. Row 2, column 5 packs to
                        // 0x0000000200000005.
                        long position = indexSource.layout.mapper.remap(((long) cell.row << 32) | (cell.col & 4294967295L), ((long) originY << 32) | (originX & 4294967295L), LayoutDirection.Ltr);
                        // The high half becomes the first coordinate and the low half the second,
                        // and the int cast restores each sign.
                        Pane.place(pane, cell, (int) (position >> 32), (int) (position & 4294967295L));
                    }
                }
                return unit;
            default:
                Pane secondaryPane = (Pane) obj;
                Cell[] secondaryCells = indexSource.secondary;
                secondaryCells.getClass();
                int secondaryOriginY = indexSource.secondaryY;
                int secondaryOriginX = indexSource.secondaryX;
                int length = secondaryCells.length;
                while (i < length) {
                    Cell secondaryCell = secondaryCells[i];
                    if (secondaryCell != null) {
                        Mapper mapper = indexSource.layout.mapper;
                        long row = secondaryCell.row;
                        long col = secondaryCell.col;
                        long secondaryPosition = mapper.remap((row << 32) | (4294967295L & col), ((long) secondaryOriginY << 32) | (secondaryOriginX & 4294967295L), LayoutDirection.Ltr);
                        Pane.place(secondaryPane, secondaryCell, (int) (secondaryPosition >> 32), (int) (secondaryPosition & 4294967295L));
                    }
                    i++;
                }
                return unit;
        }
    }
}
