/*
 * Lists the three kinds of access a locked item can require.
 */
package unnamed

/** What a locked item asks of the viewer: sign in, upgrade the plan, or pay for the title. */
enum class AccessRequirement {
    Member,
    Upgrade,
    Paid,
}
