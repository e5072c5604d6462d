package resetpassword

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import brandstrings.SelfcareStringFactory
import com.welvelia.android.redmoncompte.R
import common.ScaffoldAction
import common.ScaffoldCallback
import flavor.FeatureFlags
import login.ResetPasswordScreen as ResetPasswordFlow
import login4.LoginHelpFragment

/**
 * The screen of [ResetPasswordFragment]: the reset-password flow (login/ResetPasswordScreen: the
 * login, a code sent to its medium, the new password, done) for the login given, else the e-mail
 * typed before; its titles and back/close action go to the fragment's toolbar, the new password
 * to the fragment's reset request, and its end closes the screen.
 */
@Composable
fun ResetPasswordScreen(
    login: String,
    resetPasswordFragment: ResetPasswordFragment,
    isEmailSent: MutableState<Boolean>,
    email: MutableState<String>,
    partialEmail: MutableState<String>,
) {
    val brand = if (FeatureFlags.isPrimaryBrand()) SelfcareStringFactory.primary() else SelfcareStringFactory.secondary()
    ResetPasswordFlow(
        login = login.ifEmpty { email.value },
        brand = stringResource(brand.labelRes()),
        scaffoldCallback = ToolbarCallback(resetPasswordFragment),
        onHelpClicked = {
            resetPasswordFragment.navigator.navigateToView("/login/help", LoginHelpFragment.createArgs(R.array.login_help_rows))
        },
        onForgotLinkClick = {
            resetPasswordFragment.openLink(if (FeatureFlags.isPrimaryBrand()) "https://links.example/primary-forgot-id" else "https://links.example/secondary-forgot-id")
        },
        onPasswordReset = { userId, password -> resetPasswordFragment.sendResetRequest(userId, password) },
        onClose = { resetPasswordFragment.onBackPressed() },
    )
}

/** The fragment's toolbar as the flow drives it: the step's title, and back or close (both leave the screen). */
private class ToolbarCallback(private val fragment: ResetPasswordFragment) : ScaffoldCallback {
    override fun setTitle(title: Int) {
        fragment.toolbar?.setTitle(title)
    }

    override fun setAction(action: ScaffoldAction) {
        fragment.toolbar?.setNavigationIcon(if (action == ScaffoldAction.CLOSE) R.drawable.ic_close else R.drawable.ic_back)
        fragment.toolbar?.setNavigationOnClickListener { fragment.onBackPressed() }
    }
}
