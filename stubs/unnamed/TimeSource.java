// Stands in for Media3's Clock, of which only DEFAULT is named.
package unnamed;

public interface TimeSource {
    TimeSource DEFAULT = new TimeSource() {};
}
