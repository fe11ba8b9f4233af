/*
 * Models one poll's outcome: a token response, still pending, slow down, or failure.
 */
package unnamed

/** One poll of the device sign-in flow. */
sealed class DeviceTokenPollResult {
    data class PollSuccess(val response: DeviceTokenResponse) : DeviceTokenPollResult()

    object AuthorizationPending : DeviceTokenPollResult()

    object SlowDown : DeviceTokenPollResult()

    object PollFailed : DeviceTokenPollResult()
}
