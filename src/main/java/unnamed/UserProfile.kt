/*
 * A serializable user with a numeric id and a name.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(val id: Long, val name: String)
