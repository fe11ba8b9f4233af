// Stands in for a derived-state observer, told when a calculation starts and is done.
package unnamed;

public interface Observer {
    void start();

    void done();
}
