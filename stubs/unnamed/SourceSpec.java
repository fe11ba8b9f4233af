// Stands in for what a source factory builds a source from: its sample times.
package unnamed;

public final class SourceSpec {
    public final long[] timesUs;

    public SourceSpec(long... timesUs) {
        this.timesUs = timesUs;
    }
}
