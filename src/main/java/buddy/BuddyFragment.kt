/*
 * Hosts a Compose screen of accounts and lines inside a fragment: onCreateView builds a
 * ComposeView whose content creates a BuddyViewModel, collects its UI state and renders
 * BuddyScreen. Taps on the screen go either back into the view model (setting, selecting or
 * clearing a user) or out to the navigator for login, account settings, line management, help and
 * phone calls. A delete-account dialog is drawn over the screen while the view model holds a
 * selected session.
 */
package buddy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import com.welvelia.android.selfcare.views.BaseFragment
import app.theme2.SelfcareTheme
import org.slf4j.LoggerFactory

class BuddyFragment : BaseFragment() {

    override fun loadContent() {
        // Nothing to do
    }

    override fun getScreenPath() = "/accueil/login/selection"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view built by the base class is discarded; only the ComposeView created below is
        // returned and shown.
        super.onCreateView(inflater, container, savedInstanceState)
        val view = requireContext().let { context ->
            ComposeView(context).apply {
                // Disposes the composition when the fragment's view lifecycle is destroyed, not
                // when the view is detached from the window.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    SelfcareTheme {
                        // The factory lambda runs only when the owner's store has no
                        // BuddyViewModel yet, so later compositions reuse the same instance and
                        // its state.
                        val viewModel: BuddyViewModel = viewModel {
                            BuddyViewModel(app, serviceLocator.accountSessionController)
                        }
                        // Collection follows the lifecycle and pauses while it is below STARTED,
                        // so state updates in the background are not collected until the screen is
                        // visible again.
                        val state by viewModel.uiState.collectAsStateWithLifecycle()

                        Surface(
                            modifier = Modifier.fillMaxSize(),
                            color = MaterialTheme.colorScheme.background
                        ) {
                            // Resolved during composition so the semantics block below can use it
                            // as a plain string.
                            val contentDescription = stringResource(R.string.buddy_content_description)

                            BuddyScreen(
                                state = state,
                                onAccountClick = { account, keepConnection ->
                                    when {
                                        // keepConnection is nullable, so only an explicit true
                                        // keeps the user in the view model; both false and null
                                        // fall through to the login screen.
                                        keepConnection == true -> {
                                            viewModel.setUser(account.user)
                                        }

                                        else -> {
                                            // Sends the user to login for the tapped account
                                            // instead of reusing its session.
                                            navigator.openLogin(
                                                account.user,
                                            )
                                        }
                                    }
                                },
                                onAccountParameterClick = {
                                    navigator.closeDrawer()
                                    navigator.navigateToView(
                                        "/account",
                                        BuddyActionsFragment.buildArguments(it.user)
                                    )
                                },
                                onLineClick = { buddyLine ->
                                    navigator.callNumber(
                                        number = buddyLine.number.resolve(requireContext())
                                            .replace(" ", "")
                                    )
                                },
                                onManageLinesClick = {
                                    navigator.closeDrawer()
                                    navigator.navigateToView("/cockpit", null)
                                },
                                onAddAccountClick = {
                                    navigator.showNotConnected()
                                    navigator.closeDrawer()
                                    navigator.openLogin(null)
                                },
                                onApplicationParameterClick = {
                                    navigator.closeDrawer()
                                    navigator.navigateToView("/help/home", null)
                                },
                                onCustomerCareClick = {},
                                // Sets the description on the hosting view, not in the semantics tree
                                modifier = Modifier.semantics { this@apply.contentDescription = contentDescription }
                            )
                        }

                        // The dialog is composed whenever _selectedUser is non-null; confirming
                        // passes the session and the dialog's remember flag to selectUser, and
                        // dismissing clears the selection.
                        viewModel._selectedUser?.let { session ->
                            BuddyDeleteAccountDialog(
                                login = session.account.displayedLogin,
                                onConfirmDeleteAccount = { remember -> viewModel.selectUser(session, remember) },
                                onDismiss = { viewModel.clearUser() }
                            )
                        }
                    }
                }
            }
        }

        return view
    }

    companion object {

        private val log = LoggerFactory.getLogger(BuddyFragment::class.java)
        /**
         * Takes no arguments, because the fragment gets its data from the view model and the
         * service locator.
         */
        fun newInstance(): BuddyFragment = BuddyFragment()
    }
}
