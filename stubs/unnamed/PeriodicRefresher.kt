// Stand-in for a periodic refresh: the interval in ms and the refresh.
package unnamed

class PeriodicRefresher(val interval: Long, val refresh: suspend () -> Unit)
