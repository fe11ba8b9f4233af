/*
 * Keeps the token under "token" and each title's position under "position:" plus the key.
 */
package unnamed

import android.content.SharedPreferences

/** The viewer's local data: the sign-in token and the resume position of each title. */
class SessionStore(private val prefs: SharedPreferences) {
    /**
     * Setting null removes the key, because putString with null acts as remove.
     */
    var token: String?
        get() = prefs.getString("token", null)
        set(value) = prefs.edit().putString("token", value).apply()

    /**
     * The contains check makes an unsaved position return null rather than 0.
     */
    fun position(key: String): Long? =
        if (prefs.contains("position:$key")) prefs.getLong("position:$key", 0L) else null

    fun savePosition(key: String, positionMs: Long) = prefs.edit().putLong("position:$key", positionMs).apply()

    fun removePosition(key: String) = prefs.edit().remove("position:$key").apply()

    /** Forgets everything, as a logout does. */
    fun clear() = prefs.edit().clear().apply()
}
