/*
 * Gives the screen a view model whose data is Unit and whose fetch returns null.
 */
package app.viewmodel

import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.resources.SelfcareApplication
import app.resources.ServiceLocator

class SelfcareViewModel(
    application: SelfcareApplication,
    selfcareInjector: ServiceLocator
) : BaseViewModel<Unit>(application, ComposeScreenData(data = Unit)) {

    /**
     * The refresh flag is ignored; null comes back either way.
     */
    override fun fetchData(refresh: Boolean) = null
}
