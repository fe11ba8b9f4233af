// Stand-in for a state holder whose flow is mirrored after a frame.
package unnamed

import kotlinx.coroutines.flow.Flow

fun interface StateSource {
    fun stateFlow(): Flow<Any?>?
}
