package callbacks

import com.dalrera.android.services.account.ui.model.LoginAccountProvider

/** A login screen that acts on the link the user touched among its provider's links. */
interface LoginLinkListener {
    fun onLoginLink(loginLink: LoginAccountProvider.LoginLink)
}
