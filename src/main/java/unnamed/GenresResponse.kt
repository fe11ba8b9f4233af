/*
 * A serializable wrapper for the list of genres under "genres".
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class GenresResponse(val genres: List<Genre>)
