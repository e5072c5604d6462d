package app.help

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.debug.DebugSettingsViewModel
import app.resources.LayoutIds3
import app.resources.ViewIds
import app.theme2.SelfcareTheme
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareEmptyCard
import com.welvelia.android.selfcare.data.controller.DebugSettings
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment

/**
 * Modal screen that hosts a Compose UI inside its XML layout to show and edit debug settings:
 * roaming country, forcing CAS v4 and forcing KPI reporting.
 */
class HelpDebugSettingsFragment : ModalFragment() {


    /** Called when this modal fragment is first created. The layout to display is defined in a XML layout file.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to. The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @returns Return the View for the fragment's UI, or null.  */
    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View {
        // The layout id passed here must be the one holding the composeView used in onViewCreated;
        // content is attached there, not here.
        val v = super.createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragmentHelpDebugSettings)
        // Do not set up widgets and listener here : just return the layout.
        return v
    }


    /** Called after onCreateView when the view has been rendered.
     *
     * @param view The view returned by onCreateView
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.  */
    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This lookup must run after super.onViewCreated and relies on the layout inflated in
        // onCreateView containing a ComposeView with the composeView id. A missing view throws
        // here on the apply call.
        val composeView = view.findViewById<androidx.compose.ui.platform.ComposeView>(ViewIds.composeView)?.apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(androidx.compose.ui.platform.ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Wrapping in SelfcareTheme makes the MaterialTheme.colorScheme values used below,
                // such as background and primary, come from this theme.
                SelfcareTheme {
                    DebugSettingsScreen()
                }
            }
        }
    }


    /** Display the debug settings held by the viewModel. **/
    @androidx.compose.runtime.Composable
    fun DebugSettingsScreen() {
        val factory = defaultViewModelProviderFactory
        // viewModel() returns the same instance on every recomposition for the same owner, so the
        // factory only builds it once.
        val debugSettingsViewModel: DebugSettingsViewModel = viewModel(factory = factory)
        // collectAsState makes this composable recompose whenever the viewModel emits a new state.
        // Every uiState.value read below, including those inside click lambdas, sees the latest
        // emitted value.
        val uiState = debugSettingsViewModel.getUiState().collectAsState()

        // One radio row is drawn per enum entry, in declaration order. Adding an entry to RoamingCountry
        // adds a row with no change here. Exactly one row is marked when roamingCountry equals an
        // entry; none is marked otherwise.
        val roamingCountries = DebugSettings.RoamingCountry.entries

        // Display the views
        Column(modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SelfcareEmptyCard {
                Column(
                    modifier = Modifier.padding(
                        horizontal = Spacing.spacing15,
                        vertical = Spacing.spacing7,
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Accroche
                    // Title : Parametres
                    Text(
                        modifier = Modifier.padding(vertical = Spacing.spacing14),
                        text = "PARAMETRES",
                        style = SelfcareTypography.h1,
                    )

                    // Title : Account details
                    Text(
                        modifier = Modifier.padding(vertical = Spacing.spacing7),
                        text = "COMPTE",
                        style = SelfcareTypography.h2,
                    )

                    // User account details
                    Text(
                        modifier = Modifier.padding(vertical = Spacing.spacing7),
                        text = uiState.value.accountDetails,
                        style = SelfcareTypography.t1,
                    )

                    // Title : Roaming country
                    Text(
                        modifier = Modifier.padding(vertical = Spacing.spacing7),
                        text = "ROAMING",
                        style = SelfcareTypography.h2,
                    )

                    // Roaming countries
                    Column(
                        modifier = Modifier
                            .padding(top = Spacing.spacing4, bottom = Spacing.spacing4)
                            .padding(horizontal = Spacing.spacing8, vertical = 0.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // - Display a single choice of Country
                        for (country in roamingCountries) {
                            // - Display the Country name
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = Spacing.spacing4)
                                    .selectable(
                                        selected = (country == uiState.value.roamingCountry),
                                        onClick = {
                                            debugSettingsViewModel.setRoamingCountry(
                                                country
                                            )
                                        },
                                        role = Role.RadioButton
                                    ),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // onClick is null so the radio button is only visual. The
                                // enclosing Row's selectable modifier takes every tap and exposes
                                // Role.RadioButton to accessibility. A non-null handler here would
                                // make the button a second, separate click target.
                                RadioButton(
                                    selected = (country == uiState.value.roamingCountry),
                                    onClick = null,
                                    colors =
                                        RadioButtonDefaults.colors(
                                            selectedColor =
                                                MaterialTheme.colorScheme.primary,
                                        ),
                                )
                                // The label joins the friendly name with the entry's toString() in
                                // parentheses, for example "friendlyName (ENTRY)".
                                Text(
                                    modifier = Modifier.padding(horizontal = Spacing.spacing8),
                                    text = country.friendlyName + " (" + country + ")",
                                    style = SelfcareTypography.t2
                                )
                            }
                        }
                    }

                    // Title : CAS Version
                    Text(
                        modifier = Modifier.padding(vertical = Spacing.spacing7),
                        text = "CAS Version",
                        style = SelfcareTypography.h2,
                    )

                    // CAS Version
                    // - Display a checkbox "Force CAS v4"
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = Spacing.spacing8, vertical = 0.dp)
                            .selectable(
                                selected = (uiState.value.forceCASV4),
                                onClick = { debugSettingsViewModel.setForceCASV4(!uiState.value.forceCASV4) }
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onCheckedChange is null so the Row's selectable modifier alone handles
                        // the tap. The Row negates uiState.value.forceCASV4 as read at click time,
                        // so each tap flips the latest collected state rather than a value
                        // captured at composition.
                        Checkbox(
                            modifier = Modifier.padding(end = Spacing.spacing7),
                            checked = (uiState.value.forceCASV4),
                            onCheckedChange = null,
                            colors = CheckboxDefaults.colors(
                                checkedColor = MaterialTheme.colorScheme.primary,
                            ),
                        )
                        // - Display the checkbox label
                        Text(text = "Force l'usage du CAS V4 (par défaut : CAS V3.2 - sans OTP)",
                            style = SelfcareTypography.t1
                            )
                    }

                    // Title : "KPIs"
                    Text(
                        modifier = Modifier.padding(vertical = Spacing.spacing7),
                        text = "KPIs",
                        style = SelfcareTypography.h2,
                    )

                    // KPIs
                    // - Display a checkbox "Force l'envoi des Kpis (ignore le consentement)"
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = Spacing.spacing8, vertical = 0.dp)
                            .selectable(
                                selected = (uiState.value.forceReportKPIs),
                                onClick = { debugSettingsViewModel.setForceReportKPIs(!uiState.value.forceReportKPIs) }
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // As with the CAS checkbox, onCheckedChange is null and the Row toggles
                        // forceReportKPIs. One tap on true calls setForceReportKPIs(false); the
                        // checkbox only changes when the viewModel emits the new state.
                        Checkbox(
                            modifier = Modifier.padding(end = Spacing.spacing7),
                            checked = (uiState.value.forceReportKPIs),
                            onCheckedChange = null,
                            colors = CheckboxDefaults.colors(
                                checkedColor = MaterialTheme.colorScheme.primary,
                            )
                        )
                        // - Display the checkbox label
                        Text(text = "Force l'envoi des Kpis (ignore le consentement)",
                            style = SelfcareTypography.t1
                        )
                    }

                    // Add space at bottom to allow the user to scroll to bottom.
                    // TODO : if it is possible to scroll to bottom without this spacer : replace it by "ScrollToBottom" function of scrollState.
                    Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
                }
            }
        }
    }


    /** Nothing to load: the screen reads its state from the viewModel.  **/
    override fun loadContent() {
    }


    /** Path identifying this screen. */
    override fun getScreenPath(): String {
        // Fixed identifier of this screen returned to the base class; it does not depend on any
        // argument or state.
        return "DEBUG_SETTINGS"
    }


    /** Static members.  */
    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(HelpDebugSettingsFragment::class.java)


        /**
         * Builds the fragment and hands the navigation id, bundle and argument to
         * BaseFragment.applyArguments before returning it. The bundle and argument may be null.
         */
        fun newInstance(
            navigationViewId: String,
            bundle: Bundle?,
            argument: java.io.Serializable?
        ): HelpDebugSettingsFragment {
            val fragment = HelpDebugSettingsFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, bundle, argument)
            return fragment
        }

    }
}
