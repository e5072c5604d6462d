/*
 * Keeps a dashboard module's list of arrow pager items and reloads it whenever two upstream string
 * sources both report the current page number. The exposed uiState wraps a private
 * MutableStateFlow. Sharing starts when a subscriber arrives, and that start launches the loading
 * job; when sharing stops, the job is cancelled. The job combines the two filtered sources, passes
 * them through delayEach(5000), and then fetches data. Each result goes through onResult, which
 * filters the content blocks by the brand's template and maps them to ArrowItemUiModel.
 * reportDisplay and reportClick set a flag on an item so that each tracking call fires once for
 * that item object.
 */
package dashboard2

import androidx.lifecycle.viewModelScope
import app.config2.UiConstants
import app.dashboard2.BaseDashboardViewModel
import app.loading.LoadState
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.tracking.CommercialTags
import app.util2.delayEach
import com.welvelia.android.selfcare.data.controller.StargetBannerController
import content.blocks.ContentBlock
import content.blocks.ContentBlockList
import content.blocks.TextBundle
import dashboard.connected.DashboardPageData
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import brand.Brand

internal class DashboardViewModel(
    params: ViewModelParams,
    private val application: SelfcareApplication,
    injector: ServiceLocator
) : BaseDashboardViewModel(application, injector) {

    data class ViewModelParams(
        val dashboardPageData: DashboardPageData,
    )

    /**
     * The controller is built lazily, on first use, because createController reads currentFooter
     * from this instance.
     */
    private val controllerLazy = lazy { createController(application, this) }

    init {
        loadDashboard(params.dashboardPageData)
    }

    private var loadJob: Job? = null

    private val stateFlow = MutableStateFlow(DashboardArrowPagerModuleData())
    /**
     * With WhileSubscribed(2500), upstream stays active for 2.5 seconds after the last subscriber
     * leaves. After that, onCompletion stops loading, and the next subscriber's onStart launches
     * it again.
     */
    private val uiState = stateFlow
        .onStart {
            refreshDashboard()
        }.onCompletion {
            cancelLoading()
        }
        .stateIn(
            viewModelScope,
            started = SharingStarted.WhileSubscribed(2500),
            initialValue = DashboardArrowPagerModuleData()
        )

    private val controller
        get() = controllerLazy.value

    fun getModuleState(): StateFlow<DashboardArrowPagerModuleData> {
        return this.uiState
    }

    @Synchronized
    private fun startLoading() {
        if (loadJob == null) {
            loadJob = viewModelScope.launch(SupervisorJob()) {

                val baseFetchableResource = application.appComponent
                    .getIoScheduler()!!
                    .scope as Flow<String>
                val stringResource = IdMatchFlow(baseFetchableResource, this@DashboardViewModel)
                    .onEach {}

                val baseFetchableResource2 = application.appComponent
                    .getMainScheduler()!!
                    .scope as Flow<String>
                val stringResource2 = ContentFlow(baseFetchableResource2, this@DashboardViewModel)
                    .onEach {}

                // combine emits only after both sources have produced a value, and then again on
                // every later value from either source. The values themselves are discarded; they
                // act only as triggers. flatMapLatest cancels a fetch still in progress when a new
                // trigger arrives.
                combine(stringResource, stringResource2) { _, _ -> }
                    .delayEach(5000)
                    .flatMapLatest {
                        fetchData(forceRefresh = true)
                    }.collect { onResult(it as Resource<Any?>?) }
            }
        }
    }

    /**
     * Clearing loadJob is what lets the next startLoading launch a fresh job.
     */
    private fun stopLoading() {
        loadJob?.cancel()
        loadJob = null
    }

    private fun refreshDashboard() {
        startLoading()
    }

    private fun cancelLoading() {
        stopLoading()
    }

    /**
     * If the data is present, it is cast to ContentBlockList and rendered. If the data is null and
     * the status is error, an empty list is rendered, so the state becomes LOADED with no items.
     * Null data with any other status leaves the state untouched.
     */
    override fun onResult(result: Resource<Any?>?) {
        (result?.data as ContentBlockList?)?.let {
            updateCharteState(it)
        } ?: run {
            if (result?.status == FetchState.error)
                updateCharteState(ContentBlockList(emptyList()))
        }
    }

    private fun updateCharteState(it: ContentBlockList) {
        // The new state is built only from the result. The previous state is ignored, so earlier
        // items are replaced rather than merged.
        stateFlow.update { uiState ->
            val gabarit = when (UiConstants.colorScheme) {
                Brand.SFR_MON_COMPTE -> ContentBlock.Gabarit.SFR_CHARTE_V2
                Brand.RED_ET_MOI -> ContentBlock.Gabarit.RED_CHARTE_V2
            }
            val items = it
                .filterByGabarit(gabarit = gabarit, sortByWeight = true, displayedOnly = true)
                .map { ArrowItemUiModel(it) }

            DashboardArrowPagerModuleData(
                state = LoadState.LOADED,
                items = items.toPersistentList()
            )
        }
    }

    fun reportDisplay(itemPosition: Int) {
        // A position outside the current list yields null, and the call does nothing. The enabled
        // flag is changed on the item object itself, not through a new state, so no new state is
        // emitted.
        uiState.value.items.getOrNull(itemPosition)?.let {
            if (!it.enabled) {
                it.enabled = true
                controller.trackDisplay(it.item)
            }
        }
    }

    private fun createController(
        app: SelfcareApplication,
        viewModel: DashboardViewModel
    ): StargetBannerController.StargetBannerHandler {
        return app.controller
            .stargetBannerController
            .getBanner(viewModel.currentFooter, "d")
    }

    /**
     * The result is cast to the base return type. The line number falls back to an empty string
     * when there is no current page.
     */
    override fun fetchData(forceRefresh: Boolean): Flow<Resource<Any?>> {
        return controller.observeItems(
            param = TextBundle(
                CommercialTags.fromContext(application),
                currentUser?.idAsc,
                currentPage?.number,
                "_dashboard",
                "APPLI_REDMC_HP_SLIDER_V4",
            ),
            forceRefresh = forceRefresh,
            lineNumber = currentPage?.number ?: ""
        ) as Flow<Resource<Any?>>
    }

    fun reportClick(item: ArrowItemUiModel) {
        // The selected flag keeps a repeated click on the same item object from sending another
        // click event.
        if (!item.selected) {
            item.selected = true
            controller.trackClick(
                item.item
            )
        }
    }

    // Passes on only the values that match the number of the current line.
    private class ContentFlow(
        private val upstream: Flow<String>,
        private val viewModel: DashboardViewModel
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect(createChildCollector(collector))
        }

        private fun createChildCollector(collector: FlowCollector<String>) =
            object : FlowCollector<String> {
                override suspend fun emit(value: String) {
                    // currentPage is read at each emission, so a page change affects only later
                    // values. When there is no current page, the comparison is against null and
                    // nothing passes.
                    if (value == viewModel.currentPage?.number) {
                        collector.emit(value)
                    }
                }
            }
    }

    // Passes on only the values that match the number of the current line.
    private class IdMatchFlow(
        private val upstream: Flow<String>,
        private val viewModel: DashboardViewModel
    ) : Flow<String> {

        /**
         * Each collection subscribes to upstream afresh and wraps the downstream collector in the
         * filter.
         */
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect(createChildCollector(collector))
        }

        private fun createChildCollector(collector: FlowCollector<String>) =
            object : FlowCollector<String> {
                override suspend fun emit(value: String) {
                    if (value == viewModel.currentPage?.number) {
                        collector.emit(value)
                    }
                }
            }
    }

}
