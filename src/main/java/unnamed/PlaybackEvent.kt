/*
 * Lists the one-off notices that can be sent to the playback screen.
 */
package unnamed

/** One-off notices for the playback screen. */
enum class PlaybackEvent {
    SeekUnavailable,
    Compatibility,
    Reconnecting,
}
