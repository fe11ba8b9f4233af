/*
 * Lists the three reasons an UpdateFailed state can carry.
 */
package unnamed

/** Why an update failed: a download that doesn't match the release, the network, or the installer. */
enum class UpdateError {
    Corrupt,
    Network,
    InstallFailed,
}
