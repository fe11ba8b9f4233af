// Stand-in for a composition-local value holder.
package unnamed

class LocalStore {
    var value: Any? = null
}
