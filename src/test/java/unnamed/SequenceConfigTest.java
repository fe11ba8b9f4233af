/*
 * Parses SequenceConfig from hex payloads wrapped in a BitstreamUnit and checks the decoded object
 * type, flags and channel count. The compact case also checks that parsing leaves the caller's
 * buffer at position 0. The full case checks several things. A second payload with extra
 * operating-point data decodes to the same tool and channel fields. Unit type 2 is refused with
 * IllegalArgumentException. A truncated payload fails with IllegalStateException.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.HexFormat;
import org.junit.Test;

public class SequenceConfigTest {
    private static final String FULL = "4400000fa40003a982580000000000084c0514c404654f7f0de03ff4df4244025880";

    private static SequenceConfig parse(int type, String hex) {
        return new SequenceConfig(new BitstreamUnit(type, ByteBuffer.wrap(HexFormat.of().parseHex(hex))));
    }

    @Test
    public void compactHeader() {
        ByteBuffer payload = ByteBuffer.wrap(HexFormat.of().parseHex("397fc1dfc10dc028"));
        SequenceConfig c = new SequenceConfig(new BitstreamUnit(1, payload));
        assertEquals(0, payload.position());
        assertEquals("1 true false false false true true 0", c.objectType + " " + c.compactHeader + " " + c.hasExtension
                + " " + c.hasPredictionFlag + " " + c.singleChannel + " " + c.primaryToolsEnabled + " " + c.secondaryToolsEnabled + " " + c.channelCount);
    }

    @Test
    public void fullHeaderAndFailures() {
        SequenceConfig c = parse(1, FULL);
        assertEquals("2 false true true true true false 7", c.objectType + " " + c.compactHeader + " " + c.hasExtension
                + " " + c.hasPredictionFlag + " " + c.singleChannel + " " + c.primaryToolsEnabled + " " + c.secondaryToolsEnabled + " " + c.channelCount);
        // Operating point 0 carries decoder model parameters, which are skipped.
        SequenceConfig d = parse(1, "4400000fa40003a982580000000000084c051b98808ca9efe1bc07fe9be848804b1000");
        assertEquals(c.singleChannel + " " + c.primaryToolsEnabled + " " + c.secondaryToolsEnabled + " " + c.channelCount,
                d.singleChannel + " " + d.primaryToolsEnabled + " " + d.secondaryToolsEnabled + " " + d.channelCount);
        assertThrows(IllegalArgumentException.class, () -> parse(2, FULL));
        // The first 20 hex digits are 10 bytes, too few for the full header.
        assertThrows(IllegalStateException.class, () -> parse(1, FULL.substring(0, 20)));
    }
}
