package identity

import app.account.Line

/**
 * The store of the known lines (the accounts signed in on this device): the lines themselves,
 * the selected one, and the name shown for each.
 */
interface SessionRepository {

    fun loadLines(): Array<Line>

    fun findById(id: Int): Line?

    fun hasLogin(login: String): Boolean

    /** A new line for [login], its id taken from the login's hash; it is not stored until saved. */
    fun createLine(login: String): Line

    /** Saves the line, replacing the stored one with the same id or login. */
    fun updateLine(line: Line)

    /** Forgets the line; with [clearSelection] the saved selection goes too when it was this line. */
    fun removeLine(line: Line, clearSelection: Boolean)

    /**
     * Saves the line with its active flag set to [activate]; an active line becomes the selected
     * one, a line saved not active (signed out) keeps no key.
     */
    fun saveSelection(line: Line, activate: Boolean)

    /** Saves the line as the selected one. */
    fun saveActive(line: Line)

    /** Keeps the name shown for the line (the holder's formatted name). */
    fun saveAddress(line: Line, address: String?)

    fun getFriendlyName(line: Line): String?

    fun findDisplayName(login: String?): String?

    /** The key kept for this line (its session's key), or null. */
    fun getUserKey(session: Line?): String?

    /** Keeps [key] as the line's key; a null key or line keeps nothing. */
    fun setUserKey(session: Line?, key: String?)

    /**
     * Signs the line in again in the background with its login and kept key, and tells [listener]
     * the outcome: null when it holds, the sign-in error, or Idle with nothing to sign in with.
     */
    fun refreshLogin(line: Line, listener: LoginListener)
}
