package unnamed

import kotlinx.serialization.Serializable

/** One playable source of a title; [id] is the source id that prepareSource takes. */
@Serializable
data class PlaybackItem(
    val id: Long,
    val enabled: Boolean,
    val access: AccessRequirement = AccessRequirement.Member,
)

/** What the viewer needs before a disabled [item] plays. */
fun requiredAccess(item: PlaybackItem): AccessRequirement = item.access

/** The enabled item with [preferredId], else the first enabled item, else null. */
fun choosePlayableItem(preferredId: Long?, items: List<PlaybackItem>): PlaybackItem? =
    items.firstOrNull { it.enabled && it.id == preferredId } ?: items.firstOrNull { it.enabled }
