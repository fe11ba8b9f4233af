// Stands in for Media3's sliding percentile over weighted samples.
package unnamed;

import java.util.ArrayList;

public final class PercentileWindow {
    public final ArrayList<Object> samples = new ArrayList<>();
    public int sortOrder = -1;
    public int nextIndex;
    public int totalWeight;
}
