/*
 * Hosts the cockpit's Compose navigation inside the modal layout that ModalFragment builds. After
 * the view is created, a ComposeView is filled with a view model and a remembered NavController.
 * The view model's event flow drives navigation, and the view model's isLoading flag shows an
 * overlay on top of the themed surface. Back presses go first to any enabled dispatcher callbacks,
 * so in-graph navigation can consume them before the modal's own handling runs.
 */
package com.welvelia.android.selfcare.views.cockpit.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.theme2.SelfcareTheme
import app.appointment.slot.PossessiveForm
import app.appointment.slot.UiText
import cockpit.ZenviRiaManagementScreen
import cockpit.compose.CockpitComposables
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import app.resources.ResourceIds
import app.resources.ViewIds
import res.LayoutIds
import accounts.BundleUtils
import org.slf4j.LoggerFactory
import java.io.Serializable

class CockpitFragment : ModalFragment() {

    /**
     * If any enabled callback is registered on the activity's dispatcher, the press is handed to
     * it and reported as consumed. Otherwise ModalFragment decides.
     */
    override fun onBackPressed(): Boolean {
        return if (activity?.onBackPressedDispatcher?.hasEnabledCallbacks() == true) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cockpit layout must contain the ComposeView that onViewCreated looks up by
        // ViewIds.COCKPIT_RECYCLER.
        return createModalLayout(inflater, container, savedInstanceState, LayoutIds.COCKPIT_LAYOUT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe call means nothing is composed at all if the layout has no such view.
        view.findViewById<ComposeView>(ViewIds.COCKPIT_RECYCLER)?.apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed even if the fragment instance survives, for example on the back
            // stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Built through the companion factory and shared by everything in this
                // composition, including the event collector and the surface below.
                val cockpitViewModel: CockpitViewModel = viewModel(
                    factory = CockpitViewModel.factory
                )

                // Remembered so the same controller survives recompositions. The collector
                // navigates with it and the surface renders with it, so both must use this one
                // instance.
                val navController = rememberNavController()

                // Keyed on Unit, so collection starts once when the composition enters and is
                // cancelled when it is disposed.
                LaunchedEffect(Unit) {
                    cockpitViewModel.eventFlow.collect { action ->
                        when (action) {
                            CockpitAction.NavigateToCaldaRex -> {
                                navController.navigate(CockpitRoute.CaldaRex)
                            }

                            CockpitAction.DisplayIndispoDialog -> {
                                // Shows the generic error message; when it is dismissed, the top
                                // destination is popped.
                                serviceLocator.messageClient.showGenericError {
                                    navController.popBackStack()
                                }
                            }

                            CockpitAction.NavigateToContractManagement -> {
                                // popUpTo with inclusive removes any existing ZenviRiaManagement
                                // entry and everything above it before pushing the new one. For
                                // example, a stack of [ZenviRiaManagement, CaldaRex] becomes a
                                // single fresh [ZenviRiaManagement], never two copies.
                                navController.navigate(CockpitRoute.ZenviRiaManagement) {
                                    popUpTo(CockpitRoute.ZenviRiaManagement::class) { inclusive = true }
                                }
                            }

                            is CockpitAction.PopBackstack -> {
                                navController.popBackStack()
                            }

                            is CockpitAction.NavigateToPendingRequestScreen -> {
                                // The route carries a plain title, so the event's UiText is
                                // resolved here with the fragment's context before navigating.
                                val context = requireContext()
                                navController.navigate(
                                    CockpitRoute.PendingRequest(
                                        title = action.title.resolve(context),
                                        line = action.line
                                    )
                                )
                            }
                        }
                    }
                }

                SelfcareTheme {
                    // The surface gets the fragment itself, so destinations can reach fragment
                    // members such as the toolbar.
                    CockpitSurfaceLambda(navController, this@CockpitFragment, cockpitViewModel).renderSurface()
                }

                // Placed after the themed surface so it draws over it, and outside SelfcareTheme.
                // AppView receives the AnimatedVisibility scope.
                AnimatedVisibility(visible = cockpitViewModel.isLoading) {
                    CockpitComposables.AppView(this)
                }

            }

        }
    }

    /**
     * The line management screen, the start of the cockpit's graph (`LineManagementContent`).
     */
    @Composable
    internal fun LineManagementScreen(navController: NavHostController, cockpitViewModel: CockpitViewModel) {
        // Read during composition, because the effect below needs a Context to resolve the title.
        val context = LocalContext.current

        // Runs once each time this destination enters composition, so returning to it resets the
        // toolbar title that other destinations may have changed.
        LaunchedEffect(Unit) {
            toolbar?.title = UiText.FlaggedResource(
                resId = ResourceIds.COCKPIT_TITLE,
                flag = false,
                PossessiveForm.MES,
            ).resolve(context)
        }

        // Each callback logs a "cockpit" user action before acting. Adding a
        // line asks the view model, whose event opens the add-line search, and
        // a line with no id is sent to AddOwnLine as an empty string.
        ZenviRiaManagementScreen(
            onAddLineClick = {
                serviceLocator.statisticsTracker.applyTo(
                    Event.newBuilder()
                        .typeUserAction()
                        .key("cockpit")
                        .value("add_line")
                )
                cockpitViewModel.requestRefresh()
            },
            onRenameLineClick = { line ->
                serviceLocator.statisticsTracker.applyTo(
                    Event.newBuilder()
                        .typeUserAction()
                        .key("cockpit")
                        .value("rename_line")
                )
                navController.navigate(CockpitRoute.AliasCustomisation(line))
            },
            onCreateSecondaryAccountClick = { line, login ->
                serviceLocator.statisticsTracker.applyTo(
                    Event.newBuilder()
                        .typeUserAction()
                        .key("cockpit")
                        .value("create_secondary_account")
                )
                navController.navigate(CockpitRoute.SecondaryAccountFaq(line, login))
            },
            onAddOwnLineClick = {
                serviceLocator.statisticsTracker.applyTo(
                    Event.newBuilder()
                        .typeUserAction()
                        .key("cockpit")
                        .value("add_own_line")
                )
                navController.navigate(CockpitRoute.AddOwnLine(it.lineId ?: ""))
            },
            onActionClick = {
                serviceLocator.statisticsTracker.applyTo(
                    Event.newBuilder()
                        .typeUserAction()
                        .key("cockpit")
                        .value("respond_pending_request")
                )
                cockpitViewModel.handleAction(it)
            },
            onTransferLineConfirmed = {
                navController.navigate(CockpitRoute.ResultScreen(it))
            }
        )
    }

    /**
     * Fixed path reported for this screen, whatever destination the graph shows.
     */
    override fun getScreenPath(): String {
        return "/cockpit"
    }

    /**
     * Passes the cockpit universe name and whether the fragment is shown modally, read from
     * isModalMode when this is called.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .putString("b_nav_univers", "Cockpit")
            .putBoolean("b_modal", isModalMode)
            .bundle
    }

    /**
     * Left empty because the content comes from the view model and the graph, not from this
     * base-class hook.
     */
    override fun loadContent() {
        // doNothing
    }

    companion object {

        private val logger = LoggerFactory.getLogger(CockpitFragment::class.java)

        /** The toolbar, for the graph's destinations (it is protected in [ModalFragment]). */
        fun toolbarOf(fragment: CockpitFragment) = fragment.toolbar

        @JvmStatic
        fun newInstance(title: String?, initialData: Bundle?, publicData: Serializable?): CockpitFragment {
            return CockpitFragment().also {
                BaseFragment.applyArguments(it, title, initialData, publicData)
            }
        }
    }
}
