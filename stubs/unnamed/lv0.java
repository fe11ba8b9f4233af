package unnamed;

// Stands in for the opaque value a measure result passes through.
public interface lv0 {
}
