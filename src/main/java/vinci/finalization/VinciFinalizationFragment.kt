/*
 * Modal fragment that hosts the account-finalization flow in Compose. When its view is created, it
 * reads a login and a token from its navigation data. It sends a start statistics event when the
 * login is not blank. It then sets the Compose content with both values and with itself. The
 * flow's screens and its NavigationEventHandler call back into it for the toolbar, the title, the
 * navigator, link opening and the controller registry. loadAccountData logs in with the contact
 * phone and token, then restores and reloads the selected line.
 */
package vinci.finalization

import accounts.BundleUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import androidx.lifecycle.coroutineScope
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import sdk.BaseWebService
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.DataResult
import com.welvelia.android.selfcare.data.controller.ControllerRegistry
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.Serializable

class VinciFinalizationFragment : ModalFragment() {

    companion object {

        private val LOG = org.slf4j.LoggerFactory.getLogger(VinciFinalizationFragment::class.java)

        /**
         * Builds the bundle this fragment reads back in onViewCreated under the same "login" and
         * "token" keys; a null token is stored as null.
         */
        fun newArguments(
            login: String,
            token: String?
        ): Bundle {
            return Bundle().apply {
                putString(
                    "login",
                    login
                )
                putString(
                    "token",
                    token
                )
            }
        }

        @JvmStatic
        fun newInstance(
            navigationViewId: String,
            navigationData: Bundle,
            typeArguments: Serializable?
        ): VinciFinalizationFragment {
            // The new instance gets its view id, navigation data and type arguments through the
            // base fragment's shared argument setup.
            return VinciFinalizationFragment().also {
                BaseFragment.applyArguments(
                    it,
                    navigationViewId,
                    navigationData,
                    typeArguments
                )
            }
        }
    }

    override fun getTitle(): String = getString(ResourceIds.fm)

    override fun onBackPressed(): Boolean {
        // Délègue le retour au dispatcher de l'activité s'il a des callbacks actifs
        val dispatcher = activity?.onBackPressedDispatcher
        // Returns true after forwarding, so the base class does not handle the same back press a
        // second time.
        return if (dispatcher != null && dispatcher.hasEnabledCallbacks()) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createModalLayout(
            inflater,
            container,
            savedInstanceState,
            LayoutIds3.u0
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        // The login is null when there is no navigation data, the key is missing or the value is
        // blank; blank counts as absent for both the start event and the username.
        val login = getNavigationData()
            ?.let { BundleCompat.getSerializable(it, "login", String::class.java) }
            ?.takeIf { it.isNotBlank() }
        if (login != null) {
            // Tracking runs on the lifecycle's coroutine scope, so it is cancelled if the
            // lifecycle ends first.
            lifecycle.coroutineScope.launch {
                serviceLocator.statisticsTracker.applyTo(Event.newBuilder().typeUserAction().key("vinci_finalisation_start"))
            }
        }

        // Unlike the login, the token is not checked for blankness and may be null.
        val token = getNavigationData()
            ?.let { BundleCompat.getSerializable(it, "token", String::class.java) }

        view.findViewById<ComposeView>(ViewIds.B4)?.apply {
            // The composition is disposed with the view tree's lifecycle, so it follows this
            // fragment's view rather than the fragment instance.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                VinciAccountFinalizationContent(
                    username = login,
                    finalizationFragment = this@VinciFinalizationFragment,
                    token = token
                )
            }
        }

    }

    override fun getScreenPath() = "/vinci/finalize"

    /** The app's controllers, as the flow's screens reach them (statistics). */
    val sessionRepository: ControllerRegistry get() = serviceLocator

    /** The modal's toolbar, whose title the flow's screens set; null before the view exists. */
    fun getToolbar(): Toolbar? = toolbar

    /** Opens [url] as the app opens links. */
    fun openUrl(url: String) = openLink(url)

    /**
     * The initial data only carries the modal-mode flag under "b_modal"; applyInitialData hands
     * this bundle to the navigator once it is started.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this).putBoolean(
            "b_modal",
            isModalMode
        ).getBundle()
    }

    override fun applyInitialData() {
        navigator.launchWhenStarted(getInitialData())
    }

    override fun loadContent() {
    }

    /**
     * isFullScreen always returns false here, so refresh is never enabled.
     */
    override fun isRefreshEnabled(): Boolean?
        = isFullScreen()

    protected fun isFullScreen(): Boolean {
        return false
    }

    /**
     * Exécute la requête de finalisation avec le login et le token,
     * resélectionne la ligne courante si nécessaire
     * puis recharge les données utilisateur.
     *
     * @return une [DataResult] contenant le résultat à la requête
     */
    internal suspend fun loadAccountData(
        contactPhone: String,
        token: String?
    ): DataResult<Unit, DataError<*>> {
        // The selected line is read before logging in so it can be selected again once the login
        // succeeds.
        val currentLine = serviceLocator.lineSelectionController.getSelectedLine(false)

        // A null token is sent as an empty string; a failure is re-wrapped with the same error so
        // the result type becomes Unit.
        return when (val result = BaseWebService.instance.authenticationService.loginWithCredentials(
            contactPhone,
            token.orEmpty(), false, true
        )) {
            is DataResult.Failure -> DataResult.Failure(result.error)

            is DataResult.Success -> {
                currentLine?.let {
                    // Reselection happens only when a line was selected and that line is active;
                    // otherwise only the reload below runs.
                    if (currentLine.isActive) {
                        // The selection call is switched onto the main dispatcher; the caller's
                        // own dispatcher is resumed afterwards.
                        withContext(Dispatchers.Main) {
                            serviceLocator.lineSelectionController.selectLine(
                                currentLine,
                                true
                            )
                        }
                    }
                }
                // The selected line is reloaded after every successful login, whether or not it
                // was reselected.
                serviceLocator.lineSelectionController.loadSelectedLine()
                DataResult.Success(Unit)
            }
        }
    }
}
