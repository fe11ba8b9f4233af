// Stands in for okio's FileSystem, Path, FileMetadata, Sink, Source and FileHandle under their obfuscated names.
package unnamed

import okio.FileHandle
import okio.FileSystem
import okio.ForwardingSink
import okio.ForwardingSource
import okio.Path
import okio.Sink
import okio.Source

open class bp0(private val fs: FileSystem = FileSystem.SYSTEM) {
    open fun b(path: u52): gx2 = gx2(fs.appendingSink(path.path))
    open fun c(source: u52, target: u52) = fs.atomicMove(source.path, target.path)
    open fun close() = fs.close()
    open fun d(path: u52) = fs.createDirectory(path.path)
    open fun f(path: u52) = fs.delete(path.path)
    fun i(path: u52): Boolean = p(path) != null
    open fun j(path: u52): List<u52> = fs.list(path.path).map(::u52)
    open fun p(path: u52): uo0? = fs.metadataOrNull(path.path)?.run {
        uo0(isRegularFile, isDirectory, symlinkTarget?.let(::u52), size, createdAtMillis, lastModifiedAtMillis, lastAccessedAtMillis, extras)
    }
    open fun q(path: u52): sa1 = sa1(fs.openReadOnly(path.path))
    open fun r(path: u52, mustCreate: Boolean): gx2 = gx2(fs.sink(path.path, mustCreate))
    open fun t(path: u52): jz2 = jz2(fs.source(path.path))
    override fun toString() = fs.toString()
}

data class u52(val path: Path) : Comparable<u52> {
    fun c(): u52? = path.parent?.let(::u52)
    override fun compareTo(other: u52) = path.compareTo(other.path)
}

class uo0(
    @JvmField val b: Boolean,
    @JvmField val c: Boolean,
    @JvmField val d: u52?,
    @JvmField val e: Long?,
    @JvmField val f: Long?,
    @JvmField val g: Long?,
    @JvmField val h: Long?,
    @JvmField val i: Map<*, *>,
)

class gx2(sink: Sink) : ForwardingSink(sink)

class jz2(source: Source) : ForwardingSource(source)

class sa1(@JvmField val handle: FileHandle)
