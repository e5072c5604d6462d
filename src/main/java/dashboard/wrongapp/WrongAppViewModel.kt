/*
 * Dashboard view model for the wrong-app screen. It loads the dashboard data it receives at
 * construction, fetches nothing itself, and on click launches the app at the dashboard pager path
 * with the current header.
 */
package dashboard.wrongapp

import app.brirenex.AppLauncher
import app.dashboard2.BaseDashboardViewModel
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import dashboard.connected.DashboardPageData

class WrongAppViewModel(params: ViewModelParams, application: SelfcareApplication, injector: ServiceLocator) :
    BaseDashboardViewModel(application, injector) {

    init {
        loadDashboard(params.dashboardPageData)
    }

    data class ViewModelParams(val dashboardPageData: DashboardPageData)

    override fun fetchData(refresh: Boolean): Nothing? {
        return null
    }

    fun onClick() {
        AppLauncher.launchApp(getApplicationContext(), "/dashboard/pager", currentHeader)
    }
}
