/*
 * Every step carries its release, so the release can be read from any UpdateState without knowing
 * which step it is.
 */
package unnamed

/** Where the self-update of [update] stands. */
sealed class UpdateState {
    abstract val update: AppRelease
}

data class InstallPermissionNeeded(override val update: AppRelease) : UpdateState()

/** [progress] runs from 0 to 1. */
data class Downloading(override val update: AppRelease, val progress: Float) : UpdateState()

data class Installing(override val update: AppRelease) : UpdateState()

data class UpdateFailed(override val update: AppRelease, val error: UpdateError) : UpdateState()
