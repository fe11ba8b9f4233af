// Stand-in for Media3's TrackSelectionOverride: the tracks of a group chosen in place of the default.
package androidx.media3.common

/**
 * No index check here; Media3 throws IndexOutOfBoundsException for an index outside the group.
 */
data class TrackSelectionOverride(val mediaTrackGroup: TrackGroup, val trackIndices: List<Int>)
