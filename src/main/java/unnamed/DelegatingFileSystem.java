package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Forwards to the delegate, adding sorted listings, rebuilt metadata for targets, and ancestor
 * handling before r().
 */
public final class DelegatingFileSystem extends bp0 {
    public final bp0 delegate;

    public DelegatingFileSystem(bp0 fileSystem) {
        fileSystem.getClass();
        this.delegate = fileSystem;
    }

    @Override
    public final gx2 b(u52 path) {
        return this.delegate.b(path);
    }

    @Override
    public final void c(u52 source, u52 target) {
        target.getClass();
        this.delegate.c(source, target);
    }

    @Override
    public final void close() {
        this.delegate.close();
    }

    @Override
    public final void d(u52 path) {
        path.getClass();
        this.delegate.d(path);
    }

    @Override
    public final void f(u52 path) {
        path.getClass();
        this.delegate.f(path);
    }

    @Override
    public final List j(u52 path) {
        Iterable children = this.delegate.j(path);
        ArrayList list = new ArrayList<>();
        // Each child is null-checked. Lists of two or more are sorted, so the order does not
        // depend on the delegate.
        for (u52 child : (Iterable<u52>) children) {
            child.getClass();
            list.add(child);
        }
        if (list.size() > 1) {
            Collections.sort(list);
        }
        return list;
    }

    @Override
    public final uo0 p(u52 path) {
        path.getClass();
        uo0 metadata = this.delegate.p(path);
        if (metadata == null) {
            return null;
        }
        // Metadata without a target is returned as is. With a target, a new uo0 is built from the
        // same fields, and extras must be non-null.
        u52 target = (u52) metadata.d;
        if (target == null) {
            return metadata;
        }
        boolean regularFile = metadata.b;
        boolean directory = metadata.c;
        Long size = (Long) metadata.e;
        Long createdAt = (Long) metadata.f;
        Long modifiedAt = (Long) metadata.g;
        Long accessedAt = (Long) metadata.h;
        Map extras = (Map) metadata.i;
        extras.getClass();
        return new uo0(regularFile, directory, target, size, createdAt, modifiedAt, accessedAt, extras);
    }

    @Override
    public final sa1 q(u52 path) {
        return this.delegate.q(path);
    }

    @Override
    public final gx2 r(u52 path, boolean create) {
        u52 parent = path.c();
        if (parent != null) {
            kotlin.collections.ArrayDeque missingParents = new kotlin.collections.ArrayDeque();
            // Ancestors failing i() are collected until one passes, each added to the front. d()
            // therefore receives them outermost first. For example, for a/b/c/f with only a
            // passing, d() gets a/b and then a/b/c.
            for (; parent != null && !i(parent); parent = parent.c()) {
                missingParents.addFirst(parent);
            }
            Iterator iterator = missingParents.iterator();
            while (iterator.hasNext()) {
                d((u52) iterator.next());
            }
        }
        return this.delegate.r(path, create);
    }

    @Override
    public final jz2 t(u52 path) {
        path.getClass();
        return this.delegate.t(path);
    }

    @Override
    public final String toString() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DelegatingFileSystem.class).getSimpleName() + "(" + this.delegate + ")";
    }
}
