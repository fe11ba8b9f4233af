/*
 * A sealed interface, so a when over PlaybackPhase needs no else branch. Most phases are objects;
 * only LockedState and ErrorState carry data.
 */
package unnamed

/** Where the playback of a title stands. */
sealed interface PlaybackPhase

/** Nothing loaded yet. */
data object InitialState : PlaybackPhase

/** A stream is loaded in the player. */
data object IdleState : PlaybackPhase

/** The source is being prepared by the server. */
data object ResolvingState : PlaybackPhase

/** Waiting for the server's stream to become ready. */
data object BufferingState : PlaybackPhase

/** The stream did not become ready in time. */
data object TimeoutState : PlaybackPhase

/** Playback ended. */
data object ClearErrorState : PlaybackPhase

/** [item] needs [requirement]; [alternative] can be offered instead, and [resumable] tells if a stream was interrupted. */
data class LockedState(
    val item: PlaybackItem,
    val requirement: AccessRequirement,
    val message: String?,
    val alternative: PlaybackItem?,
    val resumable: Boolean,
) : PlaybackPhase

/**
 * Carries the failure that stopped playback.
 */
data class ErrorState(val error: Throwable) : PlaybackPhase
