/*
 * Loads content blocks for the invoice memento, keeps the single block that matches the brand's
 * template, and exposes it as a list of at most one item in uiState. Collection starts when
 * uiState gets its first subscriber and stops through onCompletion once sharing ends, which
 * WhileSubscribed(2500) delays by 2.5 seconds after the last subscriber leaves. Each upstream
 * value that FilterCollector passes starts a forced fetchData, whose results flow through onResult
 * into onStateChanged. onStateChanged also keeps the chosen block in mementoList so performAction
 * and onMementoViewed can find it by campaignId for click and display tracking. Navigation
 * requests go out through actionFlow.
 */
package app.facture.memento

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import app.account.Session
import app.appointment.state.ComposeScreenData
import app.tracking.CommercialTags
import flavor.FeatureFlags
import entry.MementoEntry
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.telecom.Line
import app.telecom.UserCogere
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.MitanixChatManager
import com.welvelia.android.selfcare.data.controller.SessionUserController
import com.welvelia.android.selfcare.data.controller.StargetBannerController
import content.blocks.ContentBlock
import content.blocks.ContentBlockList
import content.blocks.TextBundle
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The base class gets a Unit payload, so the memento content travels only through uiState.
 */
class MementoViewModel(
        application: SelfcareApplication,
        injector: ServiceLocator
) : BaseViewModel<ContentBlockList>(application,
    ComposeScreenData(data = Unit)
) {

    /**
     * This field shadows the constructor parameter of the same name, which is why the userIdentity
     * initializer writes this.injector; the getters below can only reach the field.
     */
    private val injector: SessionUserController = injector.getUserController()
    private val controller: MitanixChatManager = application.controller.mitanixChatManager
    /**
     * Read once at construction and null when the account is not a UserCogere, in which case
     * fetchData sends a null id.
     */
    private val userIdentity = this.injector.currentAccount as? UserCogere
    /**
     * Re-read on every access, so fetchData and the tracking events use whatever line is current
     * at that moment.
     */
    private val currentLine: Line?
        get() = (injector.getCurrentStateItem())
    private val sessionInfo: Session
            get() = injector.getCurrentState()

    /**
     * Non-null only while collection runs, so a later subscription can tell whether a job already
     * exists.
     */
    private var loadJob: Job? = null
    private val mementoState = MutableStateFlow(FactureMementoList())

    /**
     * The JVM name keeps this getter from clashing with the inherited getUiState signature.
     */
    @get:JvmName("getMementoUiState") // BaseViewModel's getUiState() is the screen state
    val uiState: StateFlow<FactureMementoList> = mementoState
        .onStart { startCollecting() }        // Lance la collecte dès la 1ère souscription
        .onCompletion { stopCollecting() }    // Arrête la collecte quand le partage s'arrête
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2500), FactureMementoList())  // Partage les données

    /**
     * The buffer lets performAction queue actions while no one collects, and receiveAsFlow hands
     * each action to only one collector.
     */
    private val actionChannel = Channel<MementoAction>(Channel.BUFFERED)
    val actionFlow: Flow<MementoAction> = actionChannel.receiveAsFlow()

    /**
     * Gates the upstream: while the chat manager reports recent activity, values are dropped and
     * the memento is cleared; otherwise they pass on and trigger a fetch.
     */
    private inner class FilterCollector(
            private val source: Flow<String>
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect { value ->
                if (controller.isRecentlyActive()) {
                    // mementoList is emptied together with the state so the lookups in
                    // performAction and onMementoViewed find nothing stale.
                    mementoState.update { _ ->
                        mementoList.clear()
                        FactureMementoList()
                    }
                }else{
                    collector.emit(value)
                }
            }
        }
    }


    // Blocs de contenu affichés, retrouvés par id pour le suivi des vues et des clics
    private val mementoList = mutableStateListOf<ContentBlock>()
    /**
     * The handler is built on first use, from the session state at that moment, not at
     * construction.
     */
    private val controllerLazy = lazy { createFactureController(application, this) }
    private fun getFactureController() = controllerLazy.value

    @Synchronized
    private fun startCollecting() {
        // Together with @Synchronized, this check stops a second subscription from starting a
        // second collecting job.
        if (loadJob == null){
            // transformLatest cancels an in-flight fetch when a new upstream value arrives, and
            // fetchData(true) forces a refresh each time.
            loadJob = viewModelScope.launch {
                FilterCollector(getSelfcareApplication().appComponent.getIoScheduler()!!.scope as Flow<String>)
                        .transformLatest { method -> emitAll(fetchData(true)) }
                        .collect { resource -> onResult(resource) }
            }
        }
    }

    private fun stopCollecting() {
        // Clearing loadJob lets the next first subscription start collecting again.
        loadJob?.cancel()
        loadJob = null
    }

    override fun onResult(result: Resource<ContentBlockList>?) {
        // A null result, or one without data, leaves the current state unchanged.
        result?.data?.let { onStateChanged(it) }
    }

    private fun onStateChanged(newList: ContentBlockList) {
        // The template depends on the brand flag, blocks not yet displayed are included, and only
        // the first block after weight sorting is kept; with no match, the state becomes an empty
        // list.
        mementoState.update { currentState ->
            val match = newList
                    .filterByGabarit(
                            if (FeatureFlags.isPrimaryBrand()) {
                                ContentBlock.Gabarit.MEMENTO_SFR_V1
                            } else {
                                ContentBlock.Gabarit.MEMENTO_RED_V1
                            }, displayedOnly = false, sortByWeight = true)
                    .firstOrNull()
            if (match != null) {
                // Mettre à jour la liste locale
                mementoList.clear()
                mementoList.add(match)
                // The entry id is the block's campaignId, which is what later lookups in
                // mementoList match on.
                val mememento =
                        MementoEntry.Builder()
                                .id(match.campaignId)
                                .weight(match.finalRandomWeight)
                                .stat(if (match.stat.isNullOrEmpty()) {
                                    // The stat falls back to campaignId when it is null or empty,
                                    // so stat "" with campaignId "C1" gives "C1".
                                    match.campaignId
                                } else {
                                    match.stat
                                })
                                .title(match.title)
                                .description(match.description)
                                .pictoDark(match.pictoDark)
                                .pictoLight(match.pictoLight)
                                .action(match.action)
                                .build()

                // Logs a memento event keyed by campaign id, with the line number or null when
                // there is no current line.
                getSelfcareApplication().controller.statisticsTracker
                        .applyTo(
                                Event.newBuilder()
                                        .type("memento")
                                        .key(mememento.id)
                                        .addToKvStore("line", currentLine?.number)
                        )
                FactureMementoList(listOf(
                        mememento.toMementoItemData()
                ))
            }else{ FactureMementoList() }
        }
    }

    /** Exécute l’action sur le CTA ou l’item lui-même. */
    fun performAction(id: String, action: String) {
        // The item is taken from the shared state by id; its selected flag limits click tracking
        // to the first call.
        val item = uiState.value.mementoItems.firstOrNull { it.id == id }
        if (item != null && !item.selected) {
            item.selected = true // évite les doubles clics
            // A click is tracked only when the block is still in mementoList, for example not
            // after a clear triggered by chat activity.
            val sta = mementoList.firstOrNull { it.campaignId == id }
            if (sta != null) {
                getFactureController().trackClick(sta)
            }
            getSelfcareApplication().controller.statisticsTracker
                    .applyTo(
                            Event.newBuilder()
                                    .type("user_action")
                                    .key("memento")
                                    .value(item.statValue)
                    )
        }
        // Navigation is requested on every call, even for an unknown id or an already selected
        // item.
        viewModelScope.launch {
            actionChannel.send(MementoAction.NavigateWithLink(action))
        }
    }
    fun onMementoViewed(position: Int) {
        // An out-of-range position returns without doing anything.
        val item = uiState.value.mementoItems.getOrNull(position) ?: return
        viewModelScope.launch {
            // Recent chat activity clears the memento instead of recording a view.
            if (controller.isRecentlyActive()) {
                mementoState.update { _ ->
                    mementoList.clear()
                    FactureMementoList()
                }
            } else {
                // expanded marks the item as already viewed, so each item instance sends its
                // display and view events only once.
                if (!item.expanded) {
                    item.expanded = true
                    val memento = mementoList.firstOrNull { it.campaignId == item.id }
                    if (memento != null) {
                        getFactureController().trackDisplay(memento)
                    } else {
                        getLogger().info("onMementoDisplayedChanged $item not found in stargetList"
                        )

                    }
                    getSelfcareApplication().controller.statisticsTracker
                            .applyTo(
                                    Event.newBuilder()
                                            .type("view")
                                            .key("memento")
                                            .value(item.statValue)
                            )
                }
            }
        }
    }
    companion object {
        /**
         * The handler is requested for the session state current at the first getFactureController
         * call.
         */
        private fun createFactureController(application: SelfcareApplication, viewModel: MementoViewModel): StargetBannerController.StargetBannerHandler {
            return application.controller.stargetBannerController.getBanner(
                viewModel.sessionInfo, "b"
            )
        }
    }

    /**
     * live becomes forceRefresh, and a missing line gives a null line in the bundle and an empty
     * lineNumber.
     */
    override fun fetchData(live: Boolean) = getFactureController()
            .observeItems(
                    param = TextBundle(
                            CommercialTags.fromContext(getSelfcareApplication()),
                            userIdentity?.idAsc,
                            currentLine?.number,
                            "_memento_factures",
                            "APPLI_REDMC_FACTURES_MEMENTO_V1"
                    ),
                    forceRefresh = live,
                    lineNumber = currentLine?.number ?: "")
}
