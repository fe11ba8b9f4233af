// Stand-in for Media3's Tracks.Group: a track group with each track's support and selection.
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;

public final class ConstraintEntry {
    public final TrackGroup descriptor;
    public final int length;
    /** Per track, how well the player supports it (C.FORMAT_HANDLED when it plays). */
    public final int[] slots;
    /** Per track, whether it is selected. */
    public final boolean[] enabled;

    public ConstraintEntry(TrackGroup descriptor, int[] slots, boolean[] enabled) {
        this.descriptor = descriptor;
        this.length = descriptor.length;
        // Lengths are not checked here, though Media3's Tracks.Group constructor fails when the
        // arrays differ from the group's length.
        this.slots = slots.clone();
        this.enabled = enabled.clone();
    }

    public TrackGroup getMediaTrackGroup() {
        return descriptor;
    }

    public int getType() {
        return descriptor.type;
    }

    public Format getTrackFormat(int index) {
        return descriptor.getFormat(index);
    }

    public boolean isTrackSupported(int index) {
        return slots[index] == C.FORMAT_HANDLED;
    }

    public boolean isTrackSelected(int index) {
        return enabled[index];
    }
}
