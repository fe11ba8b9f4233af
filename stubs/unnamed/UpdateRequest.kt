// Stand-in for a persistent store's pending update: the transform, where it runs, and the state it was made against.
package unnamed

import kotlin.coroutines.CoroutineContext

class UpdateRequest(
    val transform: suspend (String) -> String,
    val callerContext: CoroutineContext,
    val lastState: StoreState?,
)
