/*
 * Shows a modal help screen with two titled cards, each holding a short text and one primary
 * button. The first button asks ReportViewModel to send a report, passing the host navigation
 * callbacks captured in onAttach. The second button opens the Play Store testing page for this
 * app's package. The Compose content lives inside a ComposeView found in the modal layout, so
 * onCreateView must inflate that layout before onViewCreated can fill it.
 */
package help.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welvelia.android.redmoncompte.R
import app.ui.components.SelfcareTitleCard
import app.ui.components.selfcareButtonPrimaryCard
import com.welvelia.android.selfcare.data.controller.ConfigurationDataController
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import java.io.Serializable
import app.support.IncludedOptionsUiModel.HelpNavigationHost
import app.theme2.SelfcareTheme
import app.theme.SelfcareTypography
import app.theme.Spacing
import viewmodel.ReportViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class HelpReportFragment : ModalFragment() {
    /**
     * Set only when the attaching context implements HelpNavigationHost. Otherwise it stays null,
     * and the report button still calls sendReport, passing null.
     */
    private var callbacks: HelpNavigationHost? = null

    /**
     * Fixed path for this screen, separate from the screenPath argument that newInstance stores.
     */
    override fun getScreenPath() = "/help/report"

    override fun getTitle(): String = getString(R.string.hl)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface is accepted without error; the screen still
        // renders.
        if (context is HelpNavigationHost) {
            callbacks = context
        }
    }

    /**
     * The layout comes from the modal base class's createModalLayout. The ComposeView that
     * onViewCreated fills must exist in R.layout.u0.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = createModalLayout(inflater, container, savedInstanceState, R.layout.u0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call means that if the layout has no view with this id, nothing is composed and
        // no exception is thrown.
        view.findViewById<ComposeView>(R.id.B4)?.apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, which
            // for a fragment follows its view lifecycle rather than window detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Taken from the composition's ViewModelStoreOwner, so recomposition reuses the
                // same instance instead of creating a new one.
                val reportViewModel = viewModel<ReportViewModel>()
                SelfcareTheme {
                    // Scrolls vertically and pads above the navigation bar, so both cards stay
                    // reachable when the screen is shorter than the content.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .navigationBarsPadding(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        SelfcareTitleCard(stringResource(R.string.gl)) {
                            Column(
                                verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
                                modifier = Modifier.padding(vertical = Spacing.spacing14, horizontal = Spacing.spacing15),
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(stringResource(R.string.il), style = SelfcareTypography.t2)
                                // Sends the report with the captured callbacks and null as the
                                // second argument.
                                selfcareButtonPrimaryCard(
                                    text = stringResource(R.string.fl),
                                    onClick = {
                                        reportViewModel.sendReport(callbacks, null)
                                    }
                                )
                            }
                        }

                        SelfcareTitleCard(stringResource(R.string.sk)) {
                            Column(
                                verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
                                modifier = Modifier.padding(vertical = Spacing.spacing14, horizontal = Spacing.spacing15),
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(stringResource(R.string.tk), style = SelfcareTypography.t2)
                                // The package name is read at click time and becomes the final
                                // path segment of the testing URL. requireContext throws if the
                                // fragment is no longer attached when the click runs.
                                selfcareButtonPrimaryCard(
                                    text = stringResource(R.string.rk),
                                    onClick = {
                                        // Play Store testing program page for this app's package
                                        val url = "https://play.google.com/apps/testing/${ConfigurationDataController.getAppPackageName(requireContext())}"
                                        openLink(url)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing is loaded here; all shown content comes from string resources composed in
     * onViewCreated.
     */
    override fun loadContent() {}

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(HelpReportFragment::class.java)

        /**
         * Builds the fragment and attaches its screen path, links and extras as arguments through
         * BaseFragment.applyArguments before it is shown.
         */
        fun newInstance(screenPath: String?, screenLinks: Bundle?, extras: Serializable?): HelpReportFragment =
            HelpReportFragment().apply {
                BaseFragment.applyArguments(this, screenPath, screenLinks, extras)
            }
    }
}
