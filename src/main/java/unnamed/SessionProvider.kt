/*
 * A single-method interface, so a lambda can supply the session.
 */
package unnamed

/** Gives the current session; it is read again for every request. */
fun interface SessionProvider {
    fun get(): Session
}
