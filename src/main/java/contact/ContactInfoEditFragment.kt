/*
 * Hosts the contact-info edit flow for one TypeEdition inside a ComposeView, with a Compose
 * NavHost that moves between edit, address normalization, propagation, OTP, success and error
 * screens. The edition is read from navigationData and passed to ContactEditViewModel, whose
 * eventsFlow is collected in a LaunchedEffect and turned into controller.navigate calls. The
 * screens call back into the same view model, so the view model's events alone decide which screen
 * comes next. Back presses are sent first to the activity's OnBackPressedDispatcher and only fall
 * back to BaseFragment when it has no enabled callback.
 */
package contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.R
import accounts.BundleUtils
import perso.personalInfoPropagateScreen
import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.views.BaseFragment
import editing.EditEvent
import editing.NavigationTarget
import editing.UiModel
import perso.edit.screen.NormalizedAddressInfoScreen
import perso.edit.screen.ErrorContactInfoScreen
import perso.edit.screen.EditContactInfoScreen
import perso.edit.screen.SuccessContactInfoScreen
import app.navigation2.createError
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareEmptyStateOrErrorContent
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import app.core.CoreDataServiceInjector
import common.ScaffoldAction
import common.ScaffoldCallback
import otp.OtpRoute
import otp.otpNavGraph
import otp.result.OtpResult
import app.theme2.SelfcareTheme
import app.appointment.state.EventViewEffect
import app.appointment.state.SelfcareComposeScreen
import java.io.Serializable
import java.util.Locale

class ContactInfoEditFragment : BaseFragment() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(ContactInfoEditFragment::class.java)

        /**
         * Stores the edition under the "typeEdition" key, which is the same key onViewCreated
         * reads back with BundleCompat.getSerializable.
         */
        fun createArguments(typeEdition: TypeEdition): Bundle {
            val args = Bundle()
            args.putSerializable("typeEdition", typeEdition)
            return args
        }

        /**
         * Builds the fragment and lets BaseFragment.applyArguments attach the view id, navigation
         * data and serializable payload.
         */
        @JvmStatic
        fun create(navigationViewId: String, navigationData: Bundle, serializable: Serializable?): ContactInfoEditFragment {
            val fragment = ContactInfoEditFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, serializable)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout must contain a ComposeView with id compose_view, because onViewCreated looks
        // it up with findViewById.
        return inflater.inflate(R.layout.fragment_contact_info_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Yields null when navigationData is null, the key is missing, or the value is not a
        // TypeEdition; a null edition makes the view show only the error content.
        val edition = navigationData?.let { BundleCompat.getSerializable(it, "typeEdition", TypeEdition::class.java) }

        // For an edition named EMAIL the path given to formatPath is "/perso/edition/email"; with
        // a null edition the template produces "/perso/edition/null" and the event label is null.
        serviceLocator.statisticsTracker.sendCustomEvent("view", StatisticsTracker.formatPath("/perso/edition/${edition?.name?.lowercase(Locale.ROOT)}"), edition?.name)

        view.findViewById<ComposeView>(R.id.compose_view).apply {
            // Ties the composition to the view tree lifecycle, so it is disposed with the
            // fragment's view rather than lingering after the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                if (edition != null) {
                    val context = LocalContext.current
                    // The factory lambda runs only when the ViewModelStore has no
                    // ContactEditViewModel yet, so a recreated view reuses the instance built with
                    // the first edition.
                    val viewModel = viewModel<ContactEditViewModel> {
                        ContactEditViewModel(
                            edition,
                            serviceLocator.personalInfoController.fingerprintService,
                            serviceLocator.lineSelectionController,
                            serviceLocator.statisticsTracker,
                            app,
                        )
                    }
                    val uiState = viewModel.getUiState().collectAsState()
                    val controller = rememberNavController()

                    // Turns the view model's events into navigation between the edit screens
                    LaunchedEffect(Unit) {
                        // LaunchedEffect(Unit) starts this collector once per composition and
                        // cancels it when the composition is disposed, so recompositions never add
                        // a second collector.
                        viewModel.eventsFlow.collect { event ->
                            when (event) {
                                NavigationTarget.NavigateToNormalized -> {
                                    navigator.setTitle(getTitle())
                                    controller.navigate(EditEvent.Normalized.key)
                                }

                                NavigationTarget.NavigateToPropagation -> {
                                    navigator.setTitle(getTitle())
                                    // Popping up to Edit without removing it drops the Normalized
                                    // screen, so back from Propagation returns straight to the
                                    // edit form.
                                    controller.navigate(EditEvent.Propagation.key) {
                                        popUpTo(EditEvent.Edit.key) {
                                            inclusive = false
                                        }
                                    }
                                }

                                NavigationTarget.NavigateToOtp -> {
                                    // The OTP graph is entered through a route built as the OTP
                                    // key, a slash, and the start route, which matches the route
                                    // prefix passed to otpNavGraph below.
                                    controller.navigate("${EditEvent.Otp.key}/${OtpRoute.Start.route()}") {
                                        popUpTo(EditEvent.Edit.key) {
                                            inclusive = false
                                        }
                                    }
                                }

                                NavigationTarget.NavigateToSuccess -> {
                                    navigator.setTitle(getTitle())
                                    controller.navigate(EditEvent.Success.key) {
                                        // Popping inclusively up to the graph id empties the back
                                        // stack, leaving Success as its only entry so the form
                                        // cannot be reached again with back.
                                        popUpTo(controller.graph.id) {
                                            inclusive = true
                                        }
                                    }
                                }

                                NavigationTarget.NavigateToError -> {
                                    navigator.setTitle(getTitle())
                                    // Like Success, Error replaces the whole back stack.
                                    controller.navigate(EditEvent.Error.key) {
                                        popUpTo(controller.graph.id) {
                                            inclusive = true
                                        }
                                    }
                                }
                            }
                        }
                    }

                    SelfcareTheme {
                        Surface(
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            // Content is drawn only with the loaded data; the edit screen casts
                            // that data to UiModel.
                            SelfcareComposeScreen(uiState.value, viewModel.getSnackbarHostState()) { loadedData ->
                                NavHost(
                                    navController = controller,
                                    startDestination = EditEvent.Edit.key,
                                    modifier = Modifier.fillMaxSize(),
                                ) {
                                    composable(EditEvent.Edit.key) {
                                        EditContactInfoScreen(
                                            loadedData as UiModel,
                                            edition,
                                            { serviceLocator.statisticsTracker },
                                            { viewModel.submitEditionAddress() },
                                        )
                                    }
                                    // Confirming the normalized address hands control to
                                    // validateContacts, whose later event picks the next screen;
                                    // declining pops back to the edit form.
                                    composable(EditEvent.Normalized.key) {
                                        NormalizedAddressInfoScreen(
                                            edition,
                                            viewModel.normalizedAddress,
                                            { serviceLocator.statisticsTracker },
                                            { confirmed ->
                                                if (confirmed) {
                                                    viewModel.validateContacts()
                                                } else {
                                                    controller.popBackStack()
                                                }
                                            },
                                        )
                                    }
                                    // The propagation choice is shown only when the current
                                    // UiModel has a non-null otherHolders list; otherwise only the
                                    // view event is recorded.
                                    composable(EditEvent.Propagation.key) {
                                        EventViewEffect(
                                            EditEvent.Propagation.key,
                                            { serviceLocator.statisticsTracker },
                                            edition.name,
                                        )
                                        (uiState.value.data as UiModel).otherHolders?.let { choices ->
                                            personalInfoPropagateScreen(
                                                choices,
                                                { viewModel.setPropagateContactInfo(true) },
                                                { viewModel.setPropagateContactInfo(false) },
                                            )
                                        }
                                    }
                                    // OTP verification flow
                                    otpNavGraph(
                                        viewModel::createOtpParameter,
                                        object : ScaffoldCallback {
                                            // Titles requested by OTP screens are forwarded to the
                                            // fragment's navigator.
                                            override fun setTitle(titleRes: Int) {
                                                navigator.setTitle(titleRes)
                                            }

                                            // Actions requested by OTP screens are not applied to
                                            // this scaffold.
                                            override fun setAction(action: ScaffoldAction) {
                                            }
                                        },
                                        { viewModel.handleOtpResult(OtpResult.Success) },
                                        { failure -> viewModel.showErrorMessage(failure.error.getMessage(context)) },
                                        controller,
                                        EditEvent.Otp.key,
                                        { CoreDataServiceInjector.requireInstance().databaseStore },
                                        PaddingValues(0.dp),
                                    )
                                    // Success and Error read viewModel.message when composed, so
                                    // the text comes from whatever message the view model last
                                    // set.
                                    composable(EditEvent.Success.key) {
                                        SuccessContactInfoScreen(
                                            viewModel.message.value,
                                            edition,
                                            { serviceLocator.statisticsTracker },
                                            { onBackPressed() },
                                        )
                                    }
                                    composable(EditEvent.Error.key) {
                                        // Both result screens close through onBackPressed, which
                                        // may reach BaseFragment once the back stack holds only
                                        // one entry.
                                        ErrorContactInfoScreen(
                                            viewModel.message.value,
                                            edition,
                                            { serviceLocator.statisticsTracker },
                                            { onBackPressed() },
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Shown whenever no edition could be read, so none of the flow or its view
                    // model is created.
                    SelfcareEmptyStateOrErrorContent(ErrorViewData.createError())
                }
            }
        }
    }

    /**
     * An enabled dispatcher callback, such as the NavHost's own back handling when it has screens
     * to pop, gets the press and true is returned; with none enabled, BaseFragment decides.
     */
    override fun onBackPressed(): Boolean {
        return if (activity?.onBackPressedDispatcher?.hasEnabledCallbacks() == true) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A fixed path for the whole fragment, separate from the per-edition path sent as a custom
     * event in onViewCreated.
     */
    override fun getScreenPath(): String = "/perso/edition/contact"

    override fun getTitle(): String = getString(R.string.contact_info_edit_title)

    /**
     * Hides the bottom bar and toolbar icons and marks the "InfosPerso" universe for this screen.
     */
    override fun getInitialData(): Bundle = BundleUtils.Builder(this)
        .putBoolean("b_bottom_bar_show", false)
        .putBoolean("b_toolbar_icons_show", false)
        .putString("b_nav_univers", "InfosPerso")
        .getBundle()

    /**
     * Left empty; the data is loaded through the view model set up in onViewCreated.
     */
    override fun loadContent() {
    }

    /**
     * Left empty; the view event is sent from onViewCreated with the edition in its path.
     */
    override fun trackScreenView() {
    }
}
