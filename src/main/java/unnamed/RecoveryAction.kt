/*
 * Lists the three outcomes a player error can be mapped to.
 */
package unnamed

/** What a player error leads to; ReconnectHandler relies on this order. */
enum class RecoveryAction {
    Reprepare,
    Compatibility,
    Fail,
}
