/*
 * Base view model for dashboard screens that keeps the resolved page state and reloads it when an
 * external key points at it. loadDashboard passes DashboardPageData to the controller from the
 * injector and stores the user, line, header and footer it returns. Subclasses can read these
 * fields, but only this class writes them. observeData starts a single collector on viewModelScope
 * that calls loadData(true) when an emitted key equals currentPage's number. cancelCollection
 * stops that collector so that a later observeData call can start a new one.
 */
package app.dashboard2

import androidx.lifecycle.viewModelScope
import app.account.Session
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.telecom.Line
import app.telecom.UserCogere
import com.welvelia.android.selfcare.data.controller.SessionUserController
import dashboard.connected.DashboardPageData
import dashboard4.DashboardPageController
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseDashboardViewModel(
    private val application: SelfcareApplication,
    private val injector: ServiceLocator
) : BaseViewModel<Any?>(application, ComposeScreenData(data = Unit)) {

    protected val dashboardService: app.resources.MainActivity? get() = application.currentActivity
    /**
     * The !! makes construction throw if the injector returns no controller.
     */
    private val dashboardLoader: DashboardPageController = injector.getSearchClient()!!
    protected val dataController: SessionUserController = injector.getUserController()
    protected var currentPage: Line? = null
        private set
    protected var currentHeader: app.account.Line? = null
        private set
    protected var currentFooter: Session? = null
        private set
    protected var currentUser: UserCogere? = null
        private set

    private var collectJob: Job? = null

    protected fun loadDashboard(dashboardPageData: DashboardPageData) {
        // Destructuring follows component order, so the result's first four components must be
        // user, line, header and footer in that order.
        val (user, line, header, footer) = dashboardLoader.resolvePageData(dashboardPageData)
        currentPage = line
        currentHeader = header
        currentFooter = footer
        currentUser = user
    }

    protected fun cancelCollection() {
        // Setting the job back to null is what lets observeData launch a fresh collector
        // afterwards.
        collectJob?.cancel()
        collectJob = null
    }

    /**
     * The lock together with the null check keeps this instance at one collector even when several
     * threads call observeData.
     */
    @Synchronized
    override fun observeData() {
        if (collectJob == null) {
            collectJob = viewModelScope.launch {
                // Reload when the emitted key matches the current line
                application.appComponent.getIoScheduler()?.scope?.collect { lineKey ->
                    if (lineKey != null && lineKey == currentPage?.number) {
                        // If loadDashboard has not run, currentPage?.number is null and never
                        // equals a non-null key, so no reload happens.
                        loadData(true)
                    }
                }
            }
        }
    }

}
