/*
 * Shows a modal screen where the user picks a Light, Dark or System theme and applies it.
 * onCreateView builds the modal layout, finds its ComposeView and renders HelpDarkModeView inside
 * AppTheme.SelfcareTheme. The radio buttons read and store the choice through ThemeViewModel's
 * getThemeMode and setThemeMode. The apply button then turns the stored choice into a night-mode
 * value for applyNightMode, records an analytics event, and asks the navigator to recreate the
 * screen for the new theme.
 */
package app.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import app.theme.AppTheme
import app.theme.SelfcareTypography
import app.theme.Spacing
import analytics.SimpleEvent
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.ui.components.RadioButtonText
import app.ui.components.SelfcareEmptyCard
import app.ui.components.selfcareButtonPrimaryCard
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import java.io.Serializable

class HelpDarkModeFragment : ModalFragment() {

    /**
     * Set only in onCreateView, so HelpDarkModeView and anything else reading it must run after
     * that call.
     */
    private lateinit var composeView: ComposeView
    /**
     * viewModels() scopes the ThemeViewModel to this fragment, so the pending choice lives in the
     * view model rather than in the composable.
     */
    private val viewModel: ThemeViewModel by viewModels()

    @Composable
    private fun HelpDarkModeView() {
        SelfcareEmptyCard {
            // selectableGroup marks the three radio rows as one selection group for accessibility,
            // and verticalScroll lets the card scroll when the content is taller than the screen.
            Column(
                modifier = Modifier
                    .selectableGroup()
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing7),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The two padding calls stack, so the header gets spacing7 above and spacing7 plus
                // spacing21 below.
                Text(
                    text = stringResource(ResourceIds.helpDarkModeHeader),
                    modifier = Modifier
                        .padding(vertical = Spacing.spacing7)
                        .padding(bottom = Spacing.spacing21),
                    style = SelfcareTypography.h2
                )

                // Each option is selected when the stored mode equals its own mode; clicking only
                // stores the new mode, and nothing is applied until the apply button is pressed.
                RadioButtonText(
                    modifier = Modifier,
                    text = stringResource(ResourceIds.darkModeLight),
                    selected = viewModel.getThemeMode() == ThemeViewModel.ThemeMode.Light,
                ) { viewModel.setThemeMode(ThemeViewModel.ThemeMode.Light) }
                RadioButtonText(
                    text = stringResource(ResourceIds.darkModeDark),
                    selected = viewModel.getThemeMode() == ThemeViewModel.ThemeMode.Dark,
                ) { viewModel.setThemeMode(ThemeViewModel.ThemeMode.Dark) }
                RadioButtonText(
                    text = stringResource(ResourceIds.darkModeSystem),
                    selected = viewModel.getThemeMode() == ThemeViewModel.ThemeMode.System,
                ) { viewModel.setThemeMode(ThemeViewModel.ThemeMode.System) }

                Box(
                    modifier = Modifier.padding(top = Spacing.spacing21),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The click handler applies the night mode, tracks the event, and only then
                    // recreates the screen, so both earlier steps use the mode chosen before
                    // recreation.
                    selfcareButtonPrimaryCard(
                        text = stringResource(ResourceIds.applyButtonLabel),
                        onClick = {
                            viewModel.applyNightMode(
                                context = requireContext(),
                                nightMode =
                                when (viewModel.getThemeMode()) {
                                    // For example, a stored Light mode passes
                                    // AppCompatDelegate.MODE_NIGHT_NO and Dark passes
                                    // MODE_NIGHT_YES.
                                    ThemeViewModel.ThemeMode.Light -> AppCompatDelegate.MODE_NIGHT_NO
                                    ThemeViewModel.ThemeMode.Dark -> AppCompatDelegate.MODE_NIGHT_YES
                                    // The System choice has no fixed AppCompatDelegate constant
                                    // here; its value comes from ThemeViewModel.themeFlag.
                                    ThemeViewModel.ThemeMode.System -> ThemeViewModel.themeFlag
                                },
                            )
                            // Click Analytics
                            serviceLocator.statisticsTracker.track(
                                SimpleEvent(
                                    "user_action",
                                    "dark_mode",
                                    when (viewModel.getThemeMode()) {
                                        // getThemeMode is read a second time here, so the
                                        // analytics label is "light", "dark" or "system" for
                                        // whatever mode is stored after applyNightMode returns.
                                        ThemeViewModel.ThemeMode.Light -> "light"
                                        ThemeViewModel.ThemeMode.Dark -> "dark"
                                        ThemeViewModel.ThemeMode.System -> "system"
                                    },
                                )
                            )

                            // Update theme
                            navigator.recreateOnThemeChange()
                        }
                    )
                }

            }
        }
    }

    /**
     * Return the Fragment's title that will appear in its the toolbar
     */
    override fun getTitle(): String = requireContext().getString(ResourceIds.helpDarkModeTitle)

    /**
     * Create the Fragment's UI
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Create the layout container
        val layout = createModalLayout(inflater, container, savedInstanceState, LayoutIds3.helpDarkModeLayout)

        // Then inject the content layout view
        composeView = layout.findViewById(ViewIds.composeView)!!
        // Wrapping the content in SelfcareTheme gives the composables the app's theme instead of
        // the Compose defaults.
        composeView.setContent {
            AppTheme.SelfcareTheme {
                HelpDarkModeView()
            }
        }
        return layout
    }
    /**
     * Screen path for this fragment, returned as a fixed string.
     */
    override fun getScreenPath() = "/help/dark_mode"
    /**
     * The screen's content comes only from ThemeViewModel, so there is nothing to fetch here.
     */
    override fun loadContent() {
        // Nothing to load
    }

    /**
     * Factory for building the fragment with its navigation arguments already attached.
     */
    companion object HelpDarkModeFragmentFactory {
        /**
         * Logger instance (for this static object)
         */
        private val logger = org.slf4j.LoggerFactory.getLogger(HelpDarkModeFragment::class.java)

        /**
         * Create a new HelpDarkModeFragment
         */
        fun newInstance(navigationViewId: String, parameters: Bundle?, callback: Serializable?): HelpDarkModeFragment {
            // A bare HelpDarkModeFragment has no arguments yet; the next call attaches the
            // navigation id, parameters and callback before the instance is returned.
            val instance = HelpDarkModeFragment()
            BaseFragment.applyArguments(instance, navigationViewId, parameters, callback)
            return instance
        }
    }
}
