/*
 * Checks AppRelease's serializer, equals, hashCode and toString. It also checks that decoding
 * without size throws a MissingFieldException that names it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;
import kotlinx.serialization.*;
import kotlinx.serialization.json.Json;
import org.junit.Test;

public class AppReleaseTest {
    @Test
    public void decodedComparedHashedPrintedAndAMissingFieldNamed() {
        // The JSON has no closing brace, so each decode appends its own ending, with or without
        // size.
        String json = "{\"versionCode\":5,\"versionName\":\"1.2\",\"sha256\":\"ab\",\"downloadUrl\":\"u\"";
        KSerializer<AppRelease> serializer = AppRelease.Companion.serializer();
        AppRelease r = Json.Default.decodeFromString(serializer, json + ",\"size\":10}");
        // 31 is the seen mask with all five field bits set.
        assertEquals(new AppRelease(31, 5, "1.2", "ab", 10, "u"), r);
        assertEquals(Objects.hash(5L, "1.2", "ab", 10L, "u") - 28629151, r.hashCode());
        assertEquals("AppRelease(versionCode=5, versionName=1.2, sha256=ab, size=10, downloadUrl=u)", r.toString());
        MissingFieldException e = assertThrows(MissingFieldException.class, () -> Json.Default.decodeFromString(serializer, json + "}"));
        assertEquals(List.of("size"), e.getMissingFields());
    }
}
