// Stand-in for an indication's interaction handler: its events, density, target and animation.
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel

class InteractionHandler(
    val events: ReceiveChannel<Any?>,
    val density: DpDensity,
    val target: Any?,
    val animate: suspend (target: Any?, event: Any?, sixDpPx: Float, oneDpPx: Float) -> Unit,
) {
    var job: Job? = null
}
