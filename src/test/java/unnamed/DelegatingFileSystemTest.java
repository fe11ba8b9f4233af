/*
 * Checks that DelegatingFileSystem forwards to okio's system file system. Writing creates missing
 * parent directories, and listings come back sorted. Metadata reports a symlink's target, a
 * missing path gives null metadata, and toString names the delegate.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.Arrays;
import okio.BufferedSink;
import okio.FileSystem;
import okio.Okio;
import okio.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DelegatingFileSystemTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Resolves a name inside the per-test temporary folder as an okio Path.
     */
    private Path at(String name) {
        return Path.get(tmp.getRoot().toPath().resolve(name));
    }

    @Test
    public void forwardsWithParentsSortingAndLinks() throws Exception {
        DelegatingFileSystem fs = new DelegatingFileSystem(FileSystem.SYSTEM);
        // No directories exist yet, so a successful write shows that the sink creates a/b/c.
        try (BufferedSink sink = Okio.buffer(fs.sink(at("a/b/c/f.txt"), false))) {
            sink.writeUtf8("hi");
        }
        assertEquals("hi", Okio.buffer(fs.source(at("a/b/c/f.txt"))).readUtf8());
        fs.createDirectory(at("z"));
        fs.createDirectory(at("m"));
        // z is created before m, yet the listing comes back as a, m, z.
        assertEquals(Arrays.asList(at("a"), at("m"), at("z")), fs.list(at("")));
        Files.createSymbolicLink(tmp.getRoot().toPath().resolve("l"), tmp.getRoot().toPath().resolve("a/b/c/f.txt"));
        // The symlink l is made with java.nio directly, and the metadata must report where it
        // points.
        assertEquals(at("a/b/c/f.txt"), fs.metadataOrNull(at("l")).getSymlinkTarget());
        assertNull(fs.metadataOrNull(at("none")));
        assertEquals("DelegatingFileSystem(NioSystemFileSystem)", fs.toString());
    }
}
