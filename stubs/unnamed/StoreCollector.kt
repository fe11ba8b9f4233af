// Stand-in for a merged collector lambda that writes each value into a LocalStore; [id] was its switch index.
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class StoreCollector(private val store: LocalStore, private val id: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        store.value = value
    }
}
