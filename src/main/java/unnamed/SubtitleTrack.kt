/*
 * Describes one subtitle track in serializable form.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class SubtitleTrack(
    val id: Long,
    val language: String,
    val label: String,
    val name: String,
    val format: String,
)
