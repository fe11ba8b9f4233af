/*
 * Stores one item id per title under "lastItem:" plus the key. The contains check makes a
 * never-played title return null rather than 0.
 */
package unnamed

import android.content.SharedPreferences

/** Remembers the item last played of each title. */
class PlaybackPreferences(private val prefs: SharedPreferences) {
    fun lastItem(key: String): Long? =
        if (prefs.contains("lastItem:$key")) prefs.getLong("lastItem:$key", 0L) else null

    fun setLastItem(key: String, itemId: Long) = prefs.edit().putLong("lastItem:$key", itemId).apply()
}
