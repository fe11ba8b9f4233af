// Stand-in for Media3's DefaultTrackSelector parameters: the disabled track types and the track overrides.
package androidx.media3.exoplayer.trackselection

import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride

class DefaultTrackSelector {
    class Parameters(val disabledTrackTypes: Set<Int>, val overrides: Map<TrackGroup, TrackSelectionOverride>) {
        fun buildUpon() = Builder(disabledTrackTypes, overrides)
    }

    class Builder(disabledTrackTypes: Set<Int>, overrides: Map<TrackGroup, TrackSelectionOverride>) {
        private val disabledTrackTypes = disabledTrackTypes.toMutableSet()
        private val overrides = overrides.toMutableMap()

        fun setTrackTypeDisabled(type: Int, disabled: Boolean) = apply {
            if (disabled) disabledTrackTypes.add(type) else disabledTrackTypes.remove(type)
        }

        /** Replaces every override of the same track type. */
        fun setOverrideForType(override: TrackSelectionOverride) = apply {
            overrides.keys.removeAll { it.type == override.mediaTrackGroup.type }
            overrides[override.mediaTrackGroup] = override
        }

        fun build() = Parameters(disabledTrackTypes.toSet(), overrides.toMap())
    }
}
