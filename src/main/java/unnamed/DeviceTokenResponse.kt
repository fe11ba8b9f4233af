/*
 * A serializable response that carries a single token string.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenResponse(val token: String)
