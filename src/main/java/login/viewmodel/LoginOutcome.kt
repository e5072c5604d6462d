package login.viewmodel

import com.dalrera.android.services.authent.ui.login.model.LoginValidity
import model.AuthUser

/** Result of checking a login: go on to the password, or the account may not sign in here. */
sealed interface LoginOutcome {
    data class Validated(val loginId: String, val loginValidity: LoginValidity) : LoginOutcome

    data class Rejected(val loginId: String, val user: AuthUser) : LoginOutcome
}
