// Stand-in for a flow operator's state: the outstanding count, its scope, the downstream collector and the channel.
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel

class ChannelForwarder(
    val remaining: Lazy<AtomicInteger>,
    val scope: CoroutineScope,
    val collector: suspend (Any?) -> Unit,
    val channel: ReceiveChannel<Any?>,
)
