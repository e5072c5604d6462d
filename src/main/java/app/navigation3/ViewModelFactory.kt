package app.navigation3

import app.appointment.slot.UiText
import app.compose.state.ComposeItem
import app.resources.ServiceLocator

/**
 * One screen (tab) of a ScreenViewModel: its route, the page name it is tracked under, and its
 * composable content (render).
 */
abstract class ViewModelFactory : ComposeItem() {
    abstract fun createViewModel(serviceLocator: ServiceLocator): UiText

    abstract val route: String

    abstract val navName: String

    override fun getText(): String = route

    override fun getSubtitle(): String = navName

    open fun isRefreshable(): Boolean = true

    open fun getScreenKey(): String = route
}
