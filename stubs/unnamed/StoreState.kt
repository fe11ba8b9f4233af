// Stand-in for a persistent store's in-memory states (datastore keeps its own internal).
package unnamed

sealed class StoreState

object UninitializedState : StoreState()

object PendingState : StoreState()

class LoadedState(val value: String) : StoreState()

class ReadFailedState(val cause: Throwable) : StoreState()

class ClosedState(val cause: Throwable) : StoreState()
