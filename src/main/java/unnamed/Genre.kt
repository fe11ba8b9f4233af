/*
 * A serializable genre made of a numeric id and a name.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class Genre(val id: Long, val name: String)
