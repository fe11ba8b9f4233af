package unnamed;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.Arrays;
import okio.BufferedSink;
import okio.Okio;
import okio.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DelegatingFileSystemTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private u52 at(String name) {
        return new u52(Path.get(tmp.getRoot().toPath().resolve(name)));
    }

    @Test
    public void forwardsWithParentsSortingAndLinks() throws Exception {
        DelegatingFileSystem fs = new DelegatingFileSystem(new bp0());
        try (BufferedSink sink = Okio.buffer(fs.r(at("a/b/c/f.txt"), false))) {
            sink.writeUtf8("hi");
        }
        assertEquals("hi", Okio.buffer(fs.t(at("a/b/c/f.txt"))).readUtf8());
        fs.d(at("z"));
        fs.d(at("m"));
        assertEquals(Arrays.asList(at("a"), at("m"), at("z")), fs.j(at("")));
        Files.createSymbolicLink(tmp.getRoot().toPath().resolve("l"), tmp.getRoot().toPath().resolve("a/b/c/f.txt"));
        assertEquals(at("a/b/c/f.txt"), fs.p(at("l")).d);
        assertNull(fs.p(at("none")));
        assertEquals("DelegatingFileSystem(NioSystemFileSystem)", fs.toString());
    }
}
