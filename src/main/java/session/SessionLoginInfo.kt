/*
 * Copies a Line's displayed login and login once at construction, using an empty string when the
 * login is null.
 */
package session

import app.account.Line
import login.LoginProvider

class SessionLoginInfo(session: Line) : LoginProvider {
    private val displayedLogin: String = session.displayedLogin
    private val login: String

    override fun getLogin(): String = login
    override fun getDisplayedLogin(): String = displayedLogin

    init {
        login = session.login ?: ""
    }
}
