/*
 * Wraps an okio FileSystem and passes almost every call to it unchanged, after checking path
 * arguments for null with getClass(), which throws NullPointerException. Three calls add work.
 * list() returns a sorted copy, and metadataOrNull() rebuilds metadata that has a symlink target.
 * sink() first creates missing parent directories, using exists() and createDirectory() on this
 * object, before it opens the file.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import okio.FileHandle;
import okio.FileMetadata;
import okio.FileSystem;
import okio.ForwardingFileSystem;
import okio.Path;
import okio.Sink;
import okio.Source;

/**
 * Forwards to the delegate, adding sorted listings, rebuilt metadata for targets, and ancestor
 * handling before sink().
 */
public final class DelegatingFileSystem extends ForwardingFileSystem {
    /**
     * The overrides call this reference directly rather than going through the
     * ForwardingFileSystem superclass.
     */
    public final FileSystem delegate;

    public DelegatingFileSystem(FileSystem fileSystem) {
        super(fileSystem);
        this.delegate = fileSystem;
    }

    @Override
    public final Sink appendingSink(Path path, boolean mustExist) throws IOException {
        return this.delegate.appendingSink(path, mustExist);
    }

    @Override
    public final void atomicMove(Path source, Path target) throws IOException {
        // Only target is checked for null here, and source goes to the delegate as given.
        target.getClass();
        this.delegate.atomicMove(source, target);
    }

    @Override
    public final void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public final void createDirectory(Path path, boolean mustCreate) throws IOException {
        path.getClass();
        this.delegate.createDirectory(path, mustCreate);
    }

    @Override
    public final void delete(Path path, boolean mustExist) throws IOException {
        path.getClass();
        this.delegate.delete(path, mustExist);
    }

    @Override
    public final List<Path> list(Path path) throws IOException {
        Iterable children = this.delegate.list(path);
        // A new list is built on each call, so callers may change it without touching the
        // delegate's result. A null child throws NullPointerException while the list is copied.
        ArrayList list = new ArrayList<>();
        for (Path child : (Iterable<Path>) children) {
            child.getClass();
            list.add(child);
        }
        // Paths sort by their natural order, and with zero or one item there is nothing to sort.
        if (list.size() > 1) {
            Collections.sort(list);
        }
        return list;
    }

    @Override
    public final FileMetadata metadataOrNull(Path path) throws IOException {
        path.getClass();
        FileMetadata metadata = this.delegate.metadataOrNull(path);
        if (metadata == null) {
            return null;
        }
        // Metadata without a target is returned as is. With a target, new metadata is built from the
        // same fields, and extras must be non-null.
        Path target = metadata.getSymlinkTarget();
        if (target == null) {
            return metadata;
        }
        boolean regularFile = metadata.isRegularFile();
        boolean directory = metadata.isDirectory();
        Long size = metadata.getSize();
        Long createdAt = metadata.getCreatedAtMillis();
        Long modifiedAt = metadata.getLastModifiedAtMillis();
        Long accessedAt = metadata.getLastAccessedAtMillis();
        Map extras = metadata.getExtras();
        extras.getClass();
        return new FileMetadata(regularFile, directory, target, size, createdAt, modifiedAt, accessedAt, extras);
    }

    @Override
    public final FileHandle openReadOnly(Path path) throws IOException {
        return this.delegate.openReadOnly(path);
    }

    @Override
    public final Sink sink(Path path, boolean create) throws IOException {
        // A path with no parent, such as a root, skips directory creation and goes straight to the
        // delegate.
        Path parent = path.parent();
        if (parent != null) {
            kotlin.collections.ArrayDeque missingParents = new kotlin.collections.ArrayDeque();
            // Ancestors that don't exist are collected until one does, each added to the front.
            // createDirectory() therefore receives them outermost first. For example, for a/b/c/f
            // with only a existing, createDirectory() gets a/b and then a/b/c.
            for (; parent != null && !exists(parent); parent = parent.parent()) {
                missingParents.addFirst(parent);
            }
            Iterator iterator = missingParents.iterator();
            while (iterator.hasNext()) {
                // The one-argument form goes through this class's createDirectory override, so
                // each missing directory is forwarded to the delegate in turn.
                createDirectory((Path) iterator.next());
            }
        }
        // The create flag reaches the delegate unchanged, and only the parent directories are made
        // here.
        return this.delegate.sink(path, create);
    }

    @Override
    public final Source source(Path path) throws IOException {
        path.getClass();
        return this.delegate.source(path);
    }

    @Override
    public final String toString() {
        // Gives, for example, DelegatingFileSystem(x), where x is the delegate's own toString().
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DelegatingFileSystem.class).getSimpleName() + "(" + this.delegate + ")";
    }
}
