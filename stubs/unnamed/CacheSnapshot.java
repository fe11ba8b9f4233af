// Stands in for the opaque value a measure result passes through.
package unnamed;

public interface CacheSnapshot {
}
