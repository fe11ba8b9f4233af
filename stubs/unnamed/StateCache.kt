// Stand-in for a persistent store's in-memory cache.
package unnamed

class StateCache(var state: StoreState = UninitializedState) {
    fun currentState() = state
}
