package identity

import app.account.Line
import login.LoginResult

/**
 * Told of the outcome of a login refresh ([SessionRepository.refreshLogin]).
 */
interface LoginListener {

    /** The refresh of [line] ended: [result] is null when the line's login still holds. */
    fun onLoginResult(line: Line?, result: LoginResult?)

    fun onLoginCancelled(line: Line?)

    fun onLoginDismissed()
}
