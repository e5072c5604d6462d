/*
 * Hosts a modal screen for editing a rescue contact method, either a phone number or an email,
 * through a Compose form. createArgs packs a ContactRequest and a collect flag into a Bundle, and
 * onViewCreated reads them back through ScreenArguments. It then maps the request category to a
 * RescueMedia and renders EditRescueMediaScreen inside the layout's ComposeView. The form drives
 * the toolbar through a ScaffoldCallback: BACK shows a back arrow, and CLOSE shows a close icon
 * and turns on a BackHandler, with both close paths ending in reloadData. Without a request, only
 * a loading indicator is shown, and the header close button pops the back stack.
 */
package bundle

import accounts.BundleUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.appointment.state.ErrorView
import app.model.contact.ContactRequest
import app.navigation2.createError
import app.resources.R
import app.settings.DefaultSettings
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareLoadingForFragment
import authent.theme.AuthentTheme
import com.dalrera.android.services.authent.model.RescueMedia
import com.welvelia.android.selfcare.views.ModalFragment
import com.welvelia.android.selfcare.views.BaseFragment
import rescue.edit.EditRescueMediaScreen
import common.ScaffoldAction
import common.ScaffoldCallback
import java.io.Serializable

/**
 * Méthode de contact en cas de secours
 */
class RescueEditFragment : ModalFragment() {

    companion object {
        /**
         * The companion's javaClass is the companion class, so enclosingClass names the logger
         * after RescueEditFragment itself.
         */
        private val logger = org.slf4j.LoggerFactory.getLogger(javaClass.enclosingClass)

        /**
         * The keys "bk_param" and "bk_collect" must stay identical to the ones ScreenArguments
         * reads, or the screen falls back to loading with collect false.
         */
        fun createArgs(param: ContactRequest, collect: Boolean): Bundle {
            val args = Bundle()
            args.putSerializable("bk_param", param)
            args.putBoolean("bk_collect", collect)
            return args
        }

        @JvmStatic
        fun create(route: String?, arguments: Bundle?, params: Serializable?): RescueEditFragment {
            val fragment = RescueEditFragment()
            // The route, arguments and params are passed to BaseFragment.applyArguments as they
            // are, before the fragment is attached.
            BaseFragment.applyArguments(fragment, route, arguments, params)
            return fragment
        }
    }

    ////////////////////////////////////////
    // BaseFragment section
    ////////////////////////////////////////
    override fun getTitle(): String =
        navigator.getString(R.string.rescue_edit_title)

    fun onViewAction(viewId: String, data: Bundle) {
    }

    override fun getScreenPath(): String? {
        return "/rescue/edit"
    }

    /**
     * Reports the current modal mode and the "InfosPerso" navigation universe as the screen's
     * initial data.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder()
            .putBoolean("b_modal", isModalMode)
            .putSerializable("b_nav_univers", "InfosPerso")
            .bundle
    }

    override fun loadContent() {
        // NOOP
    }

    override fun onBackPressed(): Boolean {
        // An enabled callback includes the Compose BackHandler once the form has switched to CLOSE
        // mode; dispatching runs it, and returning true marks the back press as consumed.
        if (activity?.onBackPressedDispatcher?.hasEnabledCallbacks() == true) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            return true
        }
        return super.onBackPressed()
    }

    ////////////////////////////////////////
    // Fragment section
    ////////////////////////////////////////
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment_compose layout must contain the compose_view id looked up in onViewCreated.
        return createModalLayout(inflater, container, savedInstanceState, R.layout.fragment_compose)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When navigationData is null, getScreenArguments returns null, so param is null and
        // collect defaults to false.
        val param = getScreenArguments()?.getParam()
        val collect = getScreenArguments()?.getCollectFlag() ?: false

        if (param == null) {
            // Écran de chargement
            view.findViewById<ComposeView>(R.id.compose_view).apply {
                // Disposes the composition when the fragment's view lifecycle is destroyed rather
                // than on detach, so it outlives transient detaches.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )

                setContent {
                    SelfcareLoadingForFragment()

                    // Keyed on Unit, this runs once when the loading content first composes and
                    // wires the header close button to pop the back stack.
                    LaunchedEffect(Unit) {
                        closeButton?.setOnClickListener { _ ->
                            navigator.popBackStackSafely()
                        }
                    }
                }
            }

        } else {
            // Media
            val mediaType = when (param.category) {
                // Only the two SECOURS categories yield a media type; any other category gives
                // null, which later renders the error view.
                ContactRequest.RequestCategory.SECOURS_PHONE -> RescueMedia.PHONE_NUMBER
                ContactRequest.RequestCategory.SECOURS_EMAIL -> RescueMedia.EMAIL
                else -> {
                    // La fermeture passe par le bouton du header
                    closeButton?.setOnClickListener { _ ->
                        navigator.popBackStackSafely()
                    }
                    null
                }
            }

            // Chargement du formulaire
            view.findViewById<ComposeView>(R.id.compose_view).apply {
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )

                setContent {
                    // Hide keyboard on dispose
                    val kb = LocalSoftwareKeyboardController.current
                    // Keyed on the keyboard controller, onDispose hides the soft keyboard when the
                    // form leaves composition or the controller changes.
                    DisposableEffect(kb) {
                        onDispose {
                            kb?.hide()
                        }
                    }

                    AuthentTheme(config = DefaultSettings.getDefaultConfig()) {
                        Surface {
                            // The error view appears when the expression on the left is null.
                            // Example: if mediaType is EMAIL but activeLine or its login is null,
                            // login?.let yields null, so mediaType?.let yields null and ErrorView
                            // is shown. A null mediaType gives the same result.
                            mediaType?.let { media ->
                                val login = serviceLocator.lineSelectionController.activeLine?.login
                                login?.let {
                                    // remember keeps the flag across recompositions; it starts
                                    // false, so the BackHandler stays off until the form sends
                                    // CLOSE.
                                    val isClose = remember {
                                        mutableStateOf(false)
                                    }
                                    // The colour is read here during composition because the
                                    // callback lambdas run outside composition, where
                                    // MaterialTheme cannot be read.
                                    val iconColor = MaterialTheme.colorScheme.onBackground.toArgb()

                                    // While enabled, the system back press no longer pops the
                                    // screen; it resets navigation to home through reloadData.
                                    BackHandler(isClose.value) {
                                        // On reload data only when close is enabled
                                        reloadData(collect)
                                    }

                                    // Formulaire
                                    EditRescueMediaScreen(
                                        media,
                                        login,
                                        object : ScaffoldCallback {
                                            override fun setTitle(title: Int) {
                                                toolbar.setTitle(title)
                                            }

                                            // The form calls this to switch the toolbar between
                                            // its two navigation modes, and each call replaces the
                                            // previous icon and click listener.
                                            override fun setAction(action: ScaffoldAction) {
                                                when (action) {
                                                    // Turning isClose off disables the BackHandler, so
                                                    // the toolbar arrow and system back both go through
                                                    // this fragment's onBackPressed.
                                                    ScaffoldAction.BACK -> {
                                                        // Back
                                                        isClose.value = false
                                                        // on affiche le bouton retour
                                                        toolbar?.apply {
                                                            setNavigationIcon(R.drawable.ic_back)
                                                            navigationIcon?.setTint(iconColor)
                                                            setNavigationOnClickListener {
                                                                onBackPressed()
                                                            }
                                                        }
                                                    }
                                                    // Turning isClose on makes system back and the close
                                                    // icon behave the same, since both call reloadData.
                                                    ScaffoldAction.CLOSE -> {
                                                        // Close
                                                        isClose.value = true
                                                        // on ajoute le bouton close
                                                        toolbar?.apply {
                                                            setNavigationIcon(R.drawable.ic_close)
                                                            navigationIcon?.setTint(iconColor)
                                                            setNavigationOnClickListener {
                                                                // On reset les données
                                                                reloadData(collect)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        },
                                        modifier = Modifier.imePadding()
                                    )
                                }
                            } ?: ErrorView(ErrorViewData.createError()) // Error view
                        }
                    }
                }
            }
        }
    }

    /** The arguments createArgs stored: the contact request and the collect flag. */
    private fun getScreenArguments(): ScreenArguments? = navigationData?.let { ScreenArguments(it) }

    private class ScreenArguments(private val args: Bundle) {
        /**
         * A missing key returns null, while a stored value of another type makes the cast throw a
         * ClassCastException.
         */
        fun getParam(): ContactRequest? = args.getSerializable("bk_param") as ContactRequest?

        fun getCollectFlag(): Boolean = args.getBoolean("bk_collect", false)
    }

    /**
     * Resets the app rather than popping one screen: it closes the drawer, refreshes the
     * notification counter, then navigates to the home path built from the currently active line.
     */
    private fun reloadData(collect: Boolean) {
        // On ferme le drawer
        navigator.closeDrawer()
        // On reset le compteur d'éléments avec notif
        navigator.refreshNotifications()
        // On charge l'écran d'accueil
        navigator.navigateToHome(accounts.PagerUrls.loginPath(serviceLocator.lineSelectionController.activeLine), null)
    }
}
