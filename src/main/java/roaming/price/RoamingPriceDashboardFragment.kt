/*
 * Shows the roaming price screen by inflating a layout that holds a ComposeView and then, in
 * onViewCreated, setting Compose content that gets RoamingPriceViewModel through its factory,
 * collects its UI state and hands it to SelfcareComposeScreen. The price card is drawn and the
 * view event tracked only when that state carries data. loadContent is empty, so fetching is left
 * to the view model, which starts it when it is created. newInstance builds the fragment with its
 * arguments, and getInitialData adds two flags set to false.
 */
package roaming.price

import accounts.BundleUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.appointment.slot.PossessiveForm
import app.appointment.slot.UiText
import app.appointment.state.EventViewEffect
import app.appointment.state.SelfcareComposeScreen
import app.resources.LayoutIds3
import app.resources.StringIds
import app.resources.ViewIds
import app.roaming.prices.PriceCard
import app.theme2.SelfcareTheme
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

class RoamingPriceDashboardFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment machinery attaches the returned view itself;
        // the layout must contain compose_view, since onViewCreated looks it up with a non-null
        // assertion.
        return inflater.inflate(LayoutIds3.fragment_compose, container, false)
    }

    override fun getTitle(): String =
        UiText.FlaggedResource(
            StringIds.roaming_prices,
            false,
            PossessiveForm.MON
        ).resolve(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ComposeView>(ViewIds.compose_view)!!.apply {
            // Ties disposal of the composition to the view tree lifecycle, so each newly created
            // fragment view gets a fresh composition while the fragment object can outlive it.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelfcareTheme {
                    // viewModel() returns the instance kept by the store owner found from the view
                    // tree, so it survives view recreation; the factory reads the application from
                    // the creation extras.
                    val viewModel: RoamingPriceViewModel = viewModel(factory = RoamingPriceViewModel.factory)
                    // Collection pauses while the lifecycle is below STARTED and resumes
                    // afterwards.
                    val uiState = viewModel.getUiState().collectAsStateWithLifecycle()

                    SelfcareComposeScreen(
                        screenData = uiState.value, warningHostState = viewModel.getSnackbarHostState(),
                        content = { price ->
                            if (price != null) {
                                // Only tracked once the price card content is available
                                EventViewEffect("conso_roaming_tarifs", { app.controller.statisticsTracker })
                                Column(
                                    Modifier
                                        .verticalScroll(rememberScrollState())
                                        .fillMaxSize()
                                ) {
                                    // The cast holds because onDataLoaded stores a PriceCardModel
                                    // as the screen data; any other type would throw
                                    // ClassCastException here.
                                    PriceCard(price as app.roaming.prices.PriceCardModel)
                                    // Adds space equal to the system bars' bottom inset, so the
                                    // end of the scrolled card is not hidden behind the navigation
                                    // bar.
                                    Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
                                }
                            }
                        },
                    )
                }
            }
        }
    }

    /**
     * Left empty because the view model begins observing its data in init.
     */
    override fun loadContent() {}

    override fun getScreenPath(): String =
        "/conso/roaming/tarifs"

    companion object {

        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(RoamingPriceDashboardFragment::class.java)

        fun newInstance(
            id: String?,
            args: Bundle?,
            payload: Serializable?
        ): RoamingPriceDashboardFragment {
            // also returns the new fragment after applyArguments has stored id, args and payload
            // on it.
            return RoamingPriceDashboardFragment().also { fragment ->
                applyArguments(fragment, id, args, payload)
            }
        }
    }

    /**
     * Both flags are put as false under the keys shown.
     */
    override fun getInitialData(): Bundle {
        return BundleUtils.Builder(this)
            .putBoolean("b_bottom_bar_show", false)
            .putBoolean("b_toolbar_icons_show", false)
            .getBundle()
    }
}
