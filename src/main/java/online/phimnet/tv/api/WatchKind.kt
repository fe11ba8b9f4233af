/*
 * Pairs each kind of watchable title with its URL path segment.
 */
package online.phimnet.tv.api

/** What kind of title is watched; [path] is its segment in the watch URL. */
enum class WatchKind(val path: String) {
    Movie("movie"),
    Episode("episode"),
}
