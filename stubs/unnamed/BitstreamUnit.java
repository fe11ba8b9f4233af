// Stands in for Media3's ObuParser.Obu: a unit's type and payload.
package unnamed;

import java.nio.ByteBuffer;

public final class BitstreamUnit {
    public final int type;
    public final ByteBuffer payload;

    public BitstreamUnit(int type, ByteBuffer payload) {
        this.type = type;
        this.payload = payload;
    }
}
