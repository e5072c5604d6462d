/*
 * Defines the tabs of the conso/factures pager. Each tab is a singleton that carries a route, a
 * navigation name, the composable it renders and a text resource returned by createViewModel. The
 * two conso variants share the "/conso" route and the "SuiviConso" name and differ only in which
 * home screen they draw. The view model picks one of them from the line type.
 */
package views.conso_factures

import androidx.compose.runtime.Composable
import app.appointment.slot.UiText
import app.compose.state.ScreenController
import app.conso.fixehome.renderScreen
import app.factures.showFacturesHomeScreen
import app.navigation3.ViewModelFactory
import app.resources.ResourceIds
import app.resources.ServiceLocator
import conso.ConsoHomeScreen

sealed class ConsoFacturesTab : ViewModelFactory() {

    // Title shared by every tab of the conso/factures screen
    open fun createTitle(injector: ServiceLocator): UiText.ResourceString {
        return UiText.ResourceString(ResourceIds.Dl)
    }

    /**
     * Used for mobile lines. The fixed variant below has the same route and navName, so a "/conso"
     * lookup can't tell them apart by route and has to choose by line type.
     */
    object ConsoMobileTab : ConsoFacturesTab() {
        override val route = "/conso"
        override val navName = "SuiviConso"

        @Composable
        override fun render(controller: ScreenController) {
            ConsoHomeScreen(controller)
        }

        override fun createViewModel(injector: ServiceLocator): UiText.ResourceString {
            return UiText.ResourceString(ResourceIds.L7)
        }
    }

    object ConsoFixeTab : ConsoFacturesTab() {
        override val route = "/conso"
        override val navName = "SuiviConso"

        @Composable
        override fun render(controller: ScreenController) {
            renderScreen(controller)
        }

        override fun createViewModel(injector: ServiceLocator): UiText.ResourceString {
            return UiText.ResourceString(ResourceIds.L7)
        }
    }

    /**
     * This is the second entry in both tab lists the view model builds, which matches the index 1
     * that its "/factures" route resolves to.
     */
    object FacturesTab : ConsoFacturesTab() {
        override val route = "/factures"
        override val navName = "Factures"

        @Composable
        override fun render(controller: ScreenController) {
            showFacturesHomeScreen(controller)
        }

        override fun createViewModel(injector: ServiceLocator): UiText.ResourceString {
            return UiText.ResourceString(ResourceIds.G6)
        }
    }
}
