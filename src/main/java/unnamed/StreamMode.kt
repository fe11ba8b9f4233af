/*
 * Chooses between the two ways a file can be streamed.
 */
package unnamed

/** Direct plays the file as it is; Compatibility asks the server to transcode it. */
enum class StreamMode {
    Direct,
    Compatibility,
}
