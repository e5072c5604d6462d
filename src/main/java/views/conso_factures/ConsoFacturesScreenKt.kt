package views.conso_factures

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import app.compose.state.ScreenController
import app.compose.state.rememberScreenController
import app.navigation3.SelfcareViewPager
import app.navigation3.ViewModelFactory

@Composable
fun ConsoFacturesScreen(viewModel: ConsoFacturesViewModel) {
    // Both conso variants share this controller, because a line lists either the mobile or the
    // fixed tab, never both.
    val consoBar = rememberScreenController()
    val facturesBar = rememberScreenController()

    // A line type that is neither mobile nor fixed leaves getScreens empty, so this map is empty
    // too.
    val screenControllers = viewModel.getScreens()
        .associateWith { tab ->
            when (tab) {
                ConsoFacturesTab.ConsoFixeTab, ConsoFacturesTab.ConsoMobileTab -> consoBar
                ConsoFacturesTab.FacturesTab -> facturesBar
            }
        }


    // The view model refreshes each tab's controller when the session changes (keys are only
    // looked up, so the tabs' map serves as a map of screens).
    @Suppress("UNCHECKED_CAST")
    SideEffect { viewModel.screenControllers = screenControllers as Map<ViewModelFactory, ScreenController> }
    SelfcareViewPager(
        viewModel,
    ) { tab ->
        when (tab) {
            is ConsoFacturesTab.ConsoFixeTab, is ConsoFacturesTab.ConsoMobileTab -> tab.render(consoBar)
            is ConsoFacturesTab.FacturesTab -> tab.render(facturesBar)
        }
    }

}
