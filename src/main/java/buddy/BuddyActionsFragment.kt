/*
 * Shows a modal with actions for one account session, chosen by the login stored under the "user"
 * key. onViewCreated reads that login, looks up the matching session and checks it against the
 * currently selected line's account, then hands both to a Compose screen. The screen's callbacks
 * all go through the fragment's navigator. Asking to remove the account opens a confirmation
 * dialog held in remembered state. Confirming runs switchUserAsync on an IO coroutine, then
 * returns to the previous screen on the main thread unless the account shown is the current
 * user's.
 */
package buddy

import accounts.BundleUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import app.account.Session
import app.navigation2.TrackingListener
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.theme.AppTheme
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * Fragment principal buddy actions.
 */
class BuddyActionsFragment : ModalFragment() {


    override fun loadContent() {
        // Nothing to load
    }

    override fun getTitle(): String {
        return navigator.getString(ResourceIds.title_buddy_actions)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated layout must contain a ComposeView with id compose_view, because
        // onViewCreated looks it up with a non-null assertion.
        return createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragment_buddy_actions)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On récupère le buddy qui nous a été passé
        val navData = navigationData
        // A missing bundle or key falls back to an empty login. The screen then displays that
        // empty string when no session is found for it.
        val login = navData?.let { BundleCompat.getSerializable(it, "user", String::class.java) } ?: ""
        // The account's session as the drawer lists it: its stored line.
        val buddy = app.controller.accountSessionController.findAccountByLogin(login)

        // Check logged user
        val user = app.controller.lineSelectionController.currentState
        // If there is no current state, the right-hand side is null, so a non-null login never
        // matches and this is false.
        val isCurrentUser = login == user?.account?.login

        // Call composer
        val composeView = view.findViewById<ComposeView>(ViewIds.compose_view)!!
        // Ties disposal of the composition to the view tree's lifecycle, so it is released when
        // the fragment's view is destroyed rather than the fragment itself.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            AppTheme.SelfcareTheme {
                BuddyActionsContent(
                    buddy = buddy,
                    buddyLogin = login,
                    isCurrentUser = isCurrentUser,
                    fragment = this
                )
            }
        }

    }

    companion object {
        /**
         * Used only to log failures of the status change in the confirmation coroutine.
         */
        private val logger = org.slf4j.LoggerFactory.getLogger(BuddyActionsFragment::class.java)

        /**
         * Writes the login under "user", the same key onViewCreated reads back as a serializable
         * String.
         */
        fun buildArguments(user: Session): Bundle {
            val bundle = Bundle()
            bundle.putString("user", user.account.login)
            return bundle
        }

        /**
         * Obtient une nouvelle instance
         *
         * @param title Titre
         * @param initialData Données initiales.
         * @param data Données additionnelles
         * @return Nouvelle instance.
         */
        @JvmStatic
        fun newInstance(
            title: String?,
            initialData: Bundle?,
            data: Serializable?,
        ): BuddyActionsFragment {
            val fragment = BuddyActionsFragment()
            BaseFragment.applyArguments(fragment, title, initialData, data)
            return fragment
        }
    }

    /**
     * Marks the screen as belonging to the "Comptes" universe and records whether it is shown in
     * modal mode.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .putSerializable("b_nav_univers", "Comptes")
            .putBoolean("b_modal", isModalMode)
            .getBundle()
    }

    override fun getScreenPath(): String {
        return "/account"
    }

    /**
     * When buddy is null, removal sets the dialog state to null, so no dialog appears, and
     * disconnect is skipped. The screen then shows the raw login.
     */
    @Composable
    private fun BuddyActionsContent(
        buddy: Session?,
        buddyLogin: String,
        isCurrentUser: Boolean,
        fragment: BuddyActionsFragment
    ) {
        // Remember the buddy selected for suppression
        val buddyStatusChange = remember { mutableStateOf<Session?>(null) }

        // Display name
        val displayLogin = buddy?.account?.displayedLogin ?: buddyLogin

        // Build composer
        BuddyActionsScreen(
            login = displayLogin,
            isLinked = isCurrentUser,

            navigator = object : TrackingListener {
                    // Forwards the link and its optional action to the fragment's link handler.
                    override fun onEvent(link: String, action: String?) {
                            fragment.openLinkWithAction(link, action)
                        }

                    // The bundle variant bypasses that handler and navigates directly to the view.
                    override fun onEventWithBundle(link: String, params: Bundle?) {
                            fragment.navigator.navigateToView(link, params)
                        }

                    },

            onPinShortcut = { fragment.navigator.addShortcut() },

            onPinWidget = { fragment.navigator.addWidget() },

            onRemoveAccount = { buddyStatusChange.value = buddy },

            onDisconnectAccount = { buddy?.let { fragment.navigator.disconnectUser(it) } },

            modifier = Modifier
                .imePadding()
                .verticalScroll(rememberScrollState())
        )

        // Display the delete confirmation dialog
        buddyStatusChange.value?.let { user ->
            BuddyDeleteAccountDialog(
                login = user.account.displayedLogin,
                onConfirmDeleteAccount = { clearAccountData ->
                    CoroutineScope(Dispatchers.IO).launch {
                        // Change user status
                        try {
                            // Runs in a new IO scope, so the suspending switch stays off the main
                            // thread. Any exception is caught and logged, so the coroutine still
                            // completes normally.
                            fragment.navigator.switchUserAsync(
                                user,
                                clearAccountData
                            )
                        } catch (e: Exception) {
                            logger.error("Unable to change user status", e)
                        }
                    }.invokeOnCompletion {
                        // The completion handler can run on the IO thread that finished the work,
                        // so the back-stack change is relaunched on the main dispatcher.
                        CoroutineScope(Dispatchers.Main).launch {
                            // Back to previous fragment if appropriate
                            if (!isCurrentUser) {
                                // Pops only when the managed account is not the one currently
                                // selected. Otherwise the screen stays open after the switch.
                                fragment.navigator.popBackStackSafely()
                            }
                        }
                    }
                },
                onDismiss = { buddyStatusChange.value = null }
            )
        }
    }
}
