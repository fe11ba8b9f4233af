// Stands in for emoji2's metadata list reader: finds the emoji metadata in a font's 'meta' table.
package unnamed;

import java.nio.ByteBuffer;

public final class MetadataReader {
    private static final int META = 0x6d657461;
    private static final int EMJI = 0x456d6a69;
    private static final int EMJI_LOWER = 0x656d6a69;

    /**
     * Returns the raw metadata bytes; emoji2's reader parses them into a metadata list.
     */
    public static ByteBuffer read(ByteBuffer font) {
        int tables = font.getShort(4) & 0xffff;
        for (int table = 0; table < tables; table++) {
            int record = 12 + table * 16;
            if (font.getInt(record) != META) {
                continue;
            }
            int meta = font.getInt(record + 8);
            int maps = font.getInt(meta + 12);
            for (int index = 0; index < maps; index++) {
                int map = meta + 16 + index * 12;
                int tag = font.getInt(map);
                if (tag == EMJI || tag == EMJI_LOWER) {
                    return font.slice(meta + font.getInt(map + 4), font.getInt(map + 8));
                }
            }
        }
        throw new IllegalStateException("Cannot read metadata.");
    }
}
