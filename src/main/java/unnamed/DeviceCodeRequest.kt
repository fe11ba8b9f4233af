/*
 * A serializable payload that carries only the device's name.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class DeviceCodeRequest(val deviceName: String)
