/*
 * Backs a connected dashboard whose pager pages are built from the current account's lines and
 * exposed through a read-only state flow. Construction starts a collector that rebuilds the page
 * list from the line controller on update notifications, with subclasses supplying each page's
 * header data. Showing a page, bottom-bar scroll events and the first pager opening then call into
 * the page controller, the application's controllers and the current activity to update the
 * dashboard, the bottom bar, sessions and cached line data, gated by brand feature flags. A
 * roaming flag, refreshed on each rebuild, is shared with the delayed analytics sent for a
 * selected line.
 */
package dashboard.connected

import accounts.BundleUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.activation5.ActivationStatus
import app.activation5.LineType
import app.appointment.slot.UiText
import flavor.FeatureFlags
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.telecom.Line
import app.telecom.LineKey
import app.telecom.UserCogere
import app.telecom.toKey
import app.util2.PathSanitizer
import dashboard4.DashboardPageController
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Subclasses must supply header data through createLineInfo and may override onLineText.
 */
abstract class DashboardViewModel(application: SelfcareApplication, injector: ServiceLocator) :
    AndroidViewModel(application) {

    companion object {
        @JvmField
        protected val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(DashboardViewModel::class.java)
    }

    private val application = application
    /**
     * The non-null assertion throws during construction if the locator returns no page controller,
     * so the repository is never null afterwards.
     */
    private val repository: DashboardPageController = injector.getSearchClient()!!
    private val lineController =
        injector.getUserController()

    /**
     * Only this class writes the state; showPage, onBottomBarEvent and openPager read its
     * pagesData as the current page list.
     */
    private val uiStateFlow: MutableStateFlow<DashboardConnectedViewData> =
        MutableStateFlow(DashboardConnectedViewData())
    val uiState: StateFlow<DashboardConnectedViewData> = uiStateFlow.asStateFlow()

    // To change when the settings of the application are updated
    private var roamingEnabled: Boolean = application.controller.networkCountryProvider.isRoaming

    /**
     * Starts the settings collector at construction, so the page list is rebuilt on update
     * notifications for the view model's whole life.
     */
    init {
        observeSettings()
    }

    /**
     * Declared after the init block, so it is only initialized once construction passes this line;
     * openPager sets it to false on its first call, so later calls skip the refresh.
     */
    private val initialLoadPending = AtomicBoolean(true)

    fun refresh() =
        application.onSessionReset()

    /**
     * Sends analytics for a line after a 500 ms delay; a null element sends nothing.
     */
    private fun trackLineSelection(element: Line?, selectedLine: app.account.Line?) {
        // on laisse l'api se terminer avant de tracker la ligne
        if (element != null)
            // Runs in its own main-thread scope rather than viewModelScope, so clearing the view
            // model does not cancel a pending send.
            CoroutineScope(Dispatchers.Main).launch {
                delay(500)

                val analytics = application.controller.statisticsTracker

                // Statuses other than the five listed send nothing.
                when (element.lineStatus) {
                    ActivationStatus.ACTIVE -> {
                        // The label is a type prefix plus the holder role: an active mobile line
                        // held by procuration gives "mobile_gestion", an active fixed main line
                        // gives "fixe_principale", and a line of any other type gets no prefix,
                        // giving just "principale".
                        val sb = StringBuilder()
                        when {
                            element.lineType is LineType.MobileLine -> {
                                sb.append("mobile").append("_")
                            }
                            element.lineType is LineType.FixedLine -> {
                                sb.append("fixe").append("_")
                            }
                        }
                        analytics.sendCustomEvent(
                            "user_action",
                            "select_line_from_dashboard",
                            sb.append(if (element.isProcuration) "gestion" else "principale").toString()
                        )
                        // roamingEnabled is read after the delay, so it reflects the last
                        // updatePages call; only a mobile line while roaming gets the roaming view
                        // with the network label, every other active line gets the standard view.
                        if (element.lineType is LineType.MobileLine && roamingEnabled) {
                            analytics.sendCustomEvent(
                                "view",
                                PathSanitizer.toSafePath("/dashboard/roaming"),
                                application.controller.networkCountryProvider.getNetworkLabel()
                            )
                        } else {
                            analytics.sendCustomEvent(
                                "view",
                                PathSanitizer.toSafePath("/dashboard/standard"),
                                null
                            )
                        }
                    }
                    ActivationStatus.IN_ACTIVATION -> {
                        analytics.sendCustomEvent(
                            "user_action",
                            "select_line_from_dashboard",
                            "commande"
                        )

                        analytics.sendCustomEvent(
                            "view",
                            PathSanitizer.toSafePath("/dashboard/activation"),
                            null
                        )
                    }
                    ActivationStatus.WRONG_APP -> {
                        // The brand flags choose the label; if neither flag is set, a line in this
                        // status sends no event.
                        if (FeatureFlags.isSecondaryBrand()) {
                            analytics.sendCustomEvent(
                                "user_action",
                                "select_line_from_dashboard",
                                "red"
                            )

                            analytics.sendCustomEvent(
                                "view",
                                PathSanitizer.toSafePath("/dashboard/red"),
                                null
                            )
                        } else if (FeatureFlags.isPrimaryBrand()) {
                            analytics.sendCustomEvent(
                                "user_action",
                                "select_line_from_dashboard",
                                "acme"
                            )

                            analytics.sendCustomEvent(
                                "view",
                                PathSanitizer.toSafePath("/dashboard/acme"),
                                null
                            )
                        }
                    }
                    ActivationStatus.JARVIS -> {
                        analytics.sendCustomEvent(
                            "user_action",
                            "select_line_from_dashboard",
                            "jarvis"
                        )
                        analytics.sendCustomEvent(
                            "view",
                            PathSanitizer.toSafePath("/dashboard/jarvis"),
                            null
                        )
                    }
                    ActivationStatus.TERMINATED -> {
                        analytics.sendCustomEvent(
                            "user_action",
                            "select_line_from_dashboard",
                            "resiliee"
                        )
                        analytics.sendCustomEvent(
                            "view",
                            PathSanitizer.toSafePath("/dashboard/resilie"),
                            null
                        )
                    }

                    else -> {

                    }
                }

            }
    }

    /**
     * Resolves the page into four components, ignoring the first, then applies session, bottom-bar
     * and loading steps for the listed page types, optional tracking and, for the primary brand, a
     * dashboard update.
     */
    fun showPage(dashboardPageData: DashboardPageData, forceRefresh: Boolean) {
        val (_, element, accountLine, selectedLine) = repository.resolvePageData(
            dashboardPageData
        )

        // Matches by class, so any instance of these four page types qualifies; other page types
        // skip the session, bottom-bar and executor steps.
        if (dashboardPageData.pageType::class in arrayOf(
                PageType.Active::class,
                PageType.WrongApp::class,
                PageType.Activation::class,
                PageType.Resilie::class
            )
        ) {

            // Each step here is skipped when its input is null: no session removal without a
            // selected line, no bottom-bar signal without a current activity, no loads without a
            // resolved line.
            selectedLine?.let { application.controller.dashboardController.removeSession(it) }
            application.currentActivity?.launchWhenStarted(
                BundleUtils.Builder().putBoolean("b_bottom_bar_update", true).bundle
            )
            // The page's modules (their view models read the io scheduler, the slider and the
            // memento both it and the main scheduler) load the shown line's data.
            element?.let { line ->
                viewModelScope.launch {
                    application.appComponent.getIoExecutor()?.execute(line.number)
                    application.appComponent.getMainExecutor()?.execute(line.number)
                }
            }

        }
        // Analytics are sent only when forceRefresh is true, using the resolved element and
        // account line.
        if (forceRefresh) {
            trackLineSelection(element, accountLine)
        }

        // Only the primary brand updates the dashboard here, against the current page list and
        // without animation; the secondary brand updates it from onBottomBarEvent.
        if (FeatureFlags.isPrimaryBrand())
            repository.updateDashboard(
                dashboardPageData,
                uiState.value.pagesData,
                somethingWasDone = true,
                animated = false,
                scope = viewModelScope
            )
    }

    /**
     * Acts only for the secondary brand: a stopped scroll updates the dashboard to its destination
     * page, an ongoing scroll asks the current activity to hide the bottom bar with animation.
     */
    fun onBottomBarEvent(data: DashboardConnectedViewData.DashboardScrollState) {
        if (FeatureFlags.isSecondaryBrand())
            when (data) {
                is DashboardConnectedViewData.DashboardScrollState.NotScrolling -> {
                    repository.updateDashboard(
                        data.destination,
                        uiState.value.pagesData,
                        somethingWasDone = true,
                        animated = false,
                        scope = viewModelScope
                    )
                }
                is DashboardConnectedViewData.DashboardScrollState.Scrolling -> {
                    application.currentActivity?.launchWhenStarted(
                        BundleUtils.Builder().putBoolean("b_bottom_bar_show", false)
                            .putBoolean("b_bottom_bar_animate", true).bundle
                    )
                }
            }
    }

    // Only the first call refreshes the cached data of the active pages, when arriving on the pager route
    fun openPager(deeplinkRoute: String?) {

        // The flag is cleared before the route check, so a first call with another route or with
        // no active line still uses up the one-time refresh.
        if (initialLoadPending.get()) {
            initialLoadPending.set(false)
            viewModelScope.launch(Dispatchers.Main) {
                if (deeplinkRoute?.startsWith("/dashboard/pager") == true && lineController.activeLine != null) {
                    // The dashboard controller is started before any page is refreshed.
                    application.controller.dashboardController.onStart()
                    val l = System.currentTimeMillis()
                    // Walks the page list as it is at this moment; only Active pages whose fourth
                    // resolved component is non-null are refreshed.
                    uiState.value.pagesData.forEach { page ->
                        val (_, element, _, tTT) =
                            repository.resolvePageData(page)
                        if (page.pageType == PageType.Active && tTT != null) {
                            val l = System.currentTimeMillis()
                            // The three sources start together with async and are all awaited
                            // before the next page, so pages are handled one after another while a
                            // page's three refreshes are in flight at once; a failure in one
                            // cancels the others and ends the loop.
                            val pageInsightsDeferred = async {
                                application.controller.dashboardController.getDashboardSource(tTT)
                                    .refreshIfNeeded()
                            }

                            val pageDetailsDeferred = async {
                                application.controller.terminalInfoController.loaderFor(tTT)
                                    .refreshIfNeeded()
                            }

                            val pageAlertsDeferred = async {
                                application.controller.dashboardController.getRoamingDashboardSource(tTT)
                                    .refreshIfNeeded()
                            }

                            // Wait for all cache operations to complete
                            pageInsightsDeferred.await()
                            pageDetailsDeferred.await()
                            pageAlertsDeferred.await()
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    open fun onLineText(lineId: LineKey, text: UiText) {}

    /**
     * Rebuilds the page list from the current account, then either updates the dashboard or
     * selects the first line; activePosition is the index of the page to show, or null.
     */
    fun updatePages(activePosition: Int?): Unit = with(lineController) {

        // A null or non-UserCogere account, or one without a line list, leads to an empty page
        // list.
        val user = currentAccount as? UserCogere
        // Refreshes the shared roaming flag used by the new pages and by later analytics.
        roamingEnabled = application.controller.networkCountryProvider.isRoaming

        val lines = user?.lignes

        val pages = if (user != null && lines != null) {

            val activeData = lines
                .mapNotNull {
                    // The checks are ordered: a line passing isUsableWithoutTerminated is keyed by
                    // toKey with the current roaming flag; otherwise a usable line is keyed by its
                    // number with roaming forced to false; any other line, or one for which
                    // fromLine returns null, is dropped.
                    val dashboardPageData = if (it.isUsableWithoutTerminated) {
                        val key = it.toKey()
                        createLineInfo(user, it).let { lineInfo ->
                            PageType.run { it.fromLine() }?.let { pageType ->
                                DashboardPageData(
                                    ligneIdentifier = key,
                                    headerData = lineInfo,
                                    pageType = pageType,
                                    typeLigne = it.lineType,
                                    isRoaming = roamingEnabled
                                )
                            }
                        }
                    }
                    // dans le cas d'une ligne resiliee, le link index est le numéro
                    else if (it.isUsable) {
                        val key = LineKey.Numero(it.number)
                        createLineInfo(user, it).let { lineInfo ->
                            PageType.run { it.fromLine() }?.let { pageType ->
                                DashboardPageData(
                                    ligneIdentifier = key,
                                    headerData = lineInfo,
                                    pageType = pageType,
                                    typeLigne = it.lineType,
                                    isRoaming = false
                                )
                            }
                        }
                    } else {
                        null
                    }

                    dashboardPageData

                }

            activeData
        } else {
            null
        }

        // Captured before the update so the new page count can be compared with the previous list.
        val previousState = uiStateFlow.value
        val newState = uiStateFlow.updateAndGet {
            it.copy(pagesData = pages?.toPersistentList() ?: persistentListOf())
        }

        // Null when there are no pages, which keeps the first-line selection below from running.
        val usableIdentifier = pages?.firstOrNull()?.ligneIdentifier?.value

        // le nombre de lignes n'a pas changé -> changement interne de type d'affichage
        val dontDoLineScrollOnInisdeChange =
            !(!usableIdentifier.isNullOrEmpty()
                    && previousState.pagesData.isNotEmpty()
                    && (pages == null || pages.size != previousState.pagesData.size)
                    && activePosition == null)

        // True unless all four hold: the first page key is non-empty, the previous list was
        // non-empty, the page count changed and activePosition is null. Example: 2 pages before, 3
        // now, activePosition null and a non-empty first key give false, so the first line is
        // selected; the same with activePosition 1 gives true and a dashboard update.
        if (dontDoLineScrollOnInisdeChange) {
            //si le nombre de lignes utilisables a changé, on repasse sur un grand item
            val extraInfo =
                if (activePosition != null) {
                    //normal si la position est déjà definie par l'utilisateur
                    newState.pagesData.getOrNull(activePosition)
                } else {
                    //sinon c'est nul
                    null
                }

            // Passes the page at activePosition, or null when it is null or out of range (position
            // 5 on 3 pages gives null), together with the new list, with animation on.
            repository.updateDashboard(
                extraInfo,
                newState.pagesData,
                somethingWasDone = true,
                animated = true,
                scope = viewModelScope
            )
        } else {
            // Selects the first page's line in the activity; a null activity makes this a no-op.
            application.currentActivity?.selectLine(usableIdentifier, false)
        }
    }

    /**
     * Creates line information based on user and line data.
     * @return [PageHeaderData] containing information about the line for display in the dashboard.
     */
    protected abstract fun createLineInfo(user: UserCogere, line: Line): DashboardPageHeaderData

    /**
     * Each call adds another collector in viewModelScope, so a call besides the one from init
     * would rebuild the pages twice per notification; collection ends when the scope is cancelled.
     */
    fun observeSettings() {
        viewModelScope.launch {
            application.dataManager.updateNotifier.updates().collectLatest {
                // Passes null as activePosition, so rebuilds triggered by notifications never keep
                // a chosen page index.
                updatePages(null)
            }
        }
    }
}
