/*
 * Turns content blocks fetched for the current dashboard page into a list of memento entries,
 * published through mementoState, plus popup data in uiState and one-shot navigation events in
 * eventFlow. Subscribing to mementoState starts a background collection that refetches whenever
 * both scheduler flows emit the current page number. Each result goes through onResult to
 * collectMementos, which filters the blocks by brand, keeps the raw blocks in mementoList and may
 * append one built-in account or line entry. onMementoDisplayed and onMementoAction find items by
 * index or id in the published state, and by campaignId in mementoList, to send tracking and open
 * a confirm popup or emit a deeplink event.
 */
package memento

import app.account.Line
import accounts.ProductTypes
import app.tracking.CommercialTags
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.dalrera.android.services.common.api.data.Event
import flavor.FeatureFlags
import content.blocks.ContentBlock
import content.blocks.ContentBlockList
import content.blocks.TextBundle
import app.dashboard2.BaseDashboardViewModel
import entry.MementoEntry
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import login4.SelfcareLoginFragment
import dashboard.connected.DashboardPageData
import app.navigation2.Resource
import selfcare.R
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import app.telecom.UserCogere
import app.appointment.slot.UiText
import app.util2.delayEach
import app.util2.replaceAll

class MementoViewModel(
    private val params: ViewModelParams,
    private val application: SelfcareApplication,
    injector: ServiceLocator
) : BaseDashboardViewModel(application, injector) {
    /**
     * Non-null while a collection is running; startCollecting checks it so a second subscriber
     * does not launch a second collection, and cancelCollect resets it.
     */
    private var collectJob: Job? = null
    /**
     * Only the newest collectMementos run is kept: each new result cancels the previous job before
     * launching its own.
     */
    private var updateJob: Job? = null

    /**
     * Holds the popup title, message, confirm and cancel callbacks and the shown flag;
     * collectMementos fills the text and onMementoAction sets the callbacks and shows it.
     */
    private val uiState = MutableStateFlow(DisplayInfoPopupData())
    val uiStateFlow = uiState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = DisplayInfoPopupData()
    )

    /**
     * Buffered, so the send in onMementoAction suspends only when the buffer is full;
     * receiveAsFlow hands each event to a single collector rather than replaying it.
     */
    private val eventChannel = Channel<MementoEvent>(Channel.BUFFERED)
    val eventFlow: Flow<MementoEvent> = eventChannel.receiveAsFlow()

    /**
     * Lazy, so currentFooter is read on first use by fetchData or the tracking calls, not at
     * construction.
     */
    private val controller by lazy {
        application.controller.stargetBannerController.getBanner(
            currentFooter, "m"
        )
    }

    /**
     * Vrai si le compte a une ligne fixe utilisable de type internet secondaire.
     */
    private val hasAlert by lazy {
        (dataController.getCurrentAccount() as? UserCogere)?.fixeLines?.any {
            // Accounts that are not UserCogere, or have null fixeLines, give false through the
            // elvis; being lazy, the value is fixed at its first read and later account changes
            // are not seen.
            it.isUsableWithoutTerminated && ProductTypes.isSecondaryInternet(it.extraLabel)
        } ?: false
    }

    /**
     * Empty strings stand in for a missing header login or selected account; both values feed the
     * account popup message and the login navigation on confirm.
     */
    private val userInfo by lazy {
        SecondaryAccountData(
            currentHeader?.login.orEmpty(),
            application.controller.lineSelectionController.getCurrentAccount()?.idDesc.orEmpty()
        )
    }

    private val hasActiveAccount by lazy {
        val account = dataController.currentAccountId
        // sans ligne courante, pas de modale
        val isWifi = currentHeader?.wlan ?: true

        val l = dataController.findLine(account, currentHeader?.login.orEmpty())
        val isLine = l != null // c'est une ligne active

        // True only when all three hold: e.g. a line found for the header login with wlan false,
        // and a header whose wlan is false; a wifi header or a wifi line gives false.
        isLine && (l?.wlan == false) && (!isWifi) // une ligne mais pas une wifi
    }

    private val accounts by lazy {
        val account = dataController.currentAccountId
        // Blank Line objects replace a missing line or root, so the duplicate popup and
        // switchSession never receive null sessions.
        val l = dataController.findLine(account, currentHeader?.login.orEmpty()) ?: Line()
        val r = currentHeader?.root ?: Line()
        DuplicateAccountData(l, r)
    }

    private val dialogState = MutableStateFlow(MementoModuleData())

    /**
     * Collection is tied to subscribers: onStart launches it when sharing starts, and onCompletion
     * cancels it once sharing stops, 2500 ms after the last subscriber leaves.
     */
    val mementoState: StateFlow<MementoModuleData> = dialogState.onStart {
        startCollecting()
    }.onCompletion {
        cancelCollect()
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(2500), MementoModuleData()
    )

    /**
     * Holds the view model parameters
     */
    class ViewModelParams(
        val dashboardPageData: DashboardPageData
    ) {
        // Equality and the hashCode below depend only on dashboardPageData, so two params built
        // from equal page data are interchangeable.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ViewModelParams) return false
            if (dashboardPageData != other.dashboardPageData) return false
            return true
        }

        override fun hashCode(): Int {
            return dashboardPageData.hashCode()
        }

        override fun toString(): String {
            return "ViewModelParams(dashboardPageData=$dashboardPageData)"
        }
    }

    init {
        // Runs once at construction with the page data given in params.
        loadDashboard(params.dashboardPageData)
    }

    override fun onResult(eventArg: Resource<Any?>?) {
        // The cast is a plain as on a nullable type: a null resource or null data is ignored,
        // while non-null data of another type throws.
        val items: ContentBlockList? = eventArg?.data as ContentBlockList?
        if (items != null) {
            collectMementos(items)
        }
    }

    override fun fetchData(bool: Boolean): Flow<Resource<Any?>> {
        // Requests items for the current user and page number; the boolean is passed through
        // unchanged, and a missing page becomes an empty string for the last argument.
        return controller.observeItems(
            TextBundle(
                CommercialTags.fromContext(application),
                currentUser?.idAsc,
                currentPage?.number,
                "_memento_dashboard",
                "APPLI_REDMC_HP_MEMENTO_V1"
            ), bool,
            currentPage?.number ?: ""
        ) as Flow<Resource<Any?>>
    }

    @Synchronized
    private fun startCollecting() {
        // The check and the assignment below run under @Synchronized, so two concurrent onStart
        // calls cannot both launch.
        if (collectJob != null) return

        collectJob = viewModelScope.launch {
            // combine emits only after both filtered flows have emitted the current page number,
            // then on every later emission of either; transformLatest drops a fetch still in
            // progress when a new trigger arrives.
            combine(
                application.appComponent.getIoScheduler()!!.scope.filter { it == currentPage?.number }
                    .onEach { },
                application.appComponent.getMainScheduler()!!.scope.filter { it == currentPage?.number }
                    .onEach { },
            ) { _, _ -> }.delayEach(5_000).transformLatest { emitAll(fetchData(true)) }.collect { eventArg ->
                onResult(eventArg as Resource<Any?>?)
            }
        }
    }

    private fun cancelCollect() {
        // Nulling the job lets the next subscription restart collection through startCollecting.
        collectJob?.cancel()
        collectJob = null
    }

    /**
     * Keeps the raw blocks of the last result so tracking can map a displayed item back to its
     * block by campaignId.
     */
    private val mementoList by lazy {
        mutableStateListOf<ContentBlock>()
    }

    private fun collectMementos(items: ContentBlockList) {
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            // The new state is built only from items; nothing from old is carried over, so
            // visibility and enabled flags start fresh with each result.
            dialogState.update { old ->

                val final: List<MementoItem> = buildList {
                    // The gabarit depends on the brand flag, so only blocks of the brand's memento
                    // template reach the list.
                    val list = items.filterByGabarit(
                        if (FeatureFlags.isPrimaryBrand()) ContentBlock.Gabarit.MEMENTO_SFR_V1 else ContentBlock.Gabarit.MEMENTO_RED_V1,
                        false, true
                    )
                    // Replaced before building entries, so lookups by campaignId in
                    // onMementoAction and onMementoDisplayed see this result's blocks.
                    mementoList.replaceAll(list)

                    list.forEach {
                        // The stat falls back to the campaign id when the block stat is null or
                        // empty: a block with stat "" and campaignId "c1" gets stat "c1".
                        val memento = MementoEntry.Builder().id(it.campaignId)
                            .weight(it.finalRandomWeight)
                            .stat(it.stat.takeIf { stat -> stat.isNullOrEmpty().not() } ?: it.campaignId)
                            .title(it.title).description(it.description).pictoDark(it.pictoDark).pictoLight(it.pictoLight)
                            .action(it.action).build()


                        // One memento tracking event is sent per block each time a result is
                        // processed, keyed by the entry id and the current page number.
                        application.controller.statisticsTracker
                            .applyTo(Event.newBuilder().type("memento")
                                .key(memento.id)
                                .addToKvStore("line", currentPage?.number))

                        add(memento)
                    }

                    var memento: MementoEntry? = null
                    // hasAlert is checked first, so when both conditions hold only the account
                    // entry and its popup text are used; the popup is prepared here but stays
                    // hidden until onMementoAction.
                    if (hasAlert) {
                        uiState.update {
                            it.copy(
                                title = UiText.ResourceString(R.string.memento_account_title),
                                content = UiText.ResourceString(
                                    R.string.memento_account_popup_message, userInfo.currentLogin,
                                    application.getString(R.string.memento_account_service_label),
                                    userInfo.expectedLogin
                                )
                            )
                        }
                        memento = buildAccountMemento()
                    } else if (hasActiveAccount) {
                        uiState.update {
                            it.copy(
                                title = UiText.ResourceString(R.string.memento_duplicate_title),
                                content = UiText.ResourceString(
                                    R.string.memento_duplicate_popup_message, accounts.existingSession.login.orEmpty(),
                                    accounts.newSession.login.orEmpty()
                                )
                            )
                        }
                        memento = buildLineMemento()
                    }

                    // At most one built-in entry is appended, after all campaign entries.
                    memento?.let { add(it) }
                }.map(MementoEntry::toMementoItem)

                MementoModuleData(final)
            }
        }
    }

    private fun buildLineMemento(): MementoEntry {
        // The id, stat and action share the same string, so the action comparison in
        // onMementoAction routes this entry to the duplicate popup.
        val m = MementoEntry.Builder().id(application.getString(R.string.memento_duplicate_action)).weight(1F)
            .stat(application.getString(R.string.memento_duplicate_action))
            .title(application.resources.getString(R.string.memento_duplicate_title))
            .description(application.resources.getString(R.string.memento_duplicate_description))
            .icon(R.drawable.wifi_fr)
            .action(application.getString(R.string.memento_duplicate_action)).build()

        // Tracked like a campaign entry each time it is built, with the same page-number key.
        application.controller.statisticsTracker
            .applyTo(Event.newBuilder().type("memento")
                .key(m.id)
                .addToKvStore("line", currentPage?.number))

        return m
    }

    private fun buildAccountMemento(): MementoEntry {
        // As with the line entry, id, stat and action share the account action string, which
        // onMementoAction compares against to show the logout popup.
        val m = MementoEntry.Builder().id(application.getString(R.string.memento_account_action)).weight(1F)
            .stat(application.getString(R.string.memento_account_action))
            .title(application.resources.getString(R.string.memento_account_title))
            .description(application.resources.getString(R.string.memento_account_description))
            .icon(R.drawable.wifi_fr)
            .action(application.getString(R.string.memento_account_action)).build()

        application.controller.statisticsTracker
            .applyTo(Event.newBuilder().type("memento")
                .key(m.id)
                .addToKvStore("line", currentPage?.number))

        return m
    }

    fun onMementoAction(id: String, action: String) {
        // Items are looked up in the currently published state; an unknown id skips tracking but
        // still goes through the action routing below.
        val itemState = mementoState.value.mementoItems.firstOrNull { it.id == id }

        val value = itemState?.statValue
        val event = Event.newBuilder().type("user_action")
            .key("memento").value(value)
        if (itemState != null) {
            // isVisible acts as a once-only flag: only the first action on an item sends the click
            // and user_action tracking.
            if (itemState.isVisible.not()) {
                itemState.isVisible = true

                // Built-in entries have ids from string resources, so a block is found only for
                // campaign entries.
                val item = mementoList.firstOrNull { it.campaignId == id }
                if (item != null) {
                    controller.trackClick(item)
                }

                application.controller.statisticsTracker.applyTo(event.value(itemState.statValue))
            }
        }


        // Action strings are compared with resource strings: the account action shows the logout
        // popup, the duplicate action shows the switch popup, and any other value becomes a
        // deeplink event.
        if (action == application.getString(R.string.memento_account_action)) {
            uiState.update {
                it.copy(
                    onConfirm = {
                        clearDialog()
                        application.controller.statisticsTracker.applyTo(
                            event.value(
                                "${application.getString(R.string.memento_account_action)}_popup_confirm"
                            )
                        )

                        viewModelScope.launch {
                            // Logout and session reset run before both navigations, so the login
                            // screen opens after the old session is gone, with the expected login
                            // from userInfo as its argument.
                            application.logout()
                            application.onSessionReset()
                            application.closeActivity()

                            application.navigateToView(
                                "/dashboard/pager/not_connected",
                                null
                            )

                            application.navigateToView(
                                "/login",
                                SelfcareLoginFragment.createArguments(
                                    userInfo.expectedLogin
                                )
                            )
                        }
                    },
                    onCancel = {
                        clearDialog()
                        application.controller.statisticsTracker.applyTo(
                            event.value(
                                "${application.getString(R.string.memento_account_action)}_popup_cancel"
                            )
                        )
                    },
                    isShown = true
                )
            }
        } else {
            if (action == application.getString(R.string.memento_duplicate_action)) {
                uiState.update {
                    it.copy(
                        onConfirm = {
                            clearDialog()
                            application.controller.statisticsTracker.applyTo(
                                event.value(
                                    "${application.getString(R.string.memento_duplicate_action)}_popup_confirm"
                                )
                            )
                            application.controller.statisticsTracker
                                .applyTo(
                                    Event.newBuilder()
                                        .type("account_creation")
                                        .key("account_duplicate")
                                        .value("switch_existing")
                                )
                            application.currentActivity?.switchSession(
                                accounts.newSession,
                                accounts.existingSession, true
                            )
                        },
                        onCancel = {
                            clearDialog()
                            application.controller.statisticsTracker.applyTo(
                                event.value(
                                    "${application.getString(R.string.memento_duplicate_action)}_popup_cancel"
                                )
                            )
                            application.controller.statisticsTracker
                                .applyTo(
                                    Event.newBuilder()
                                        .type("account_creation")
                                        .key("account_duplicate")
                                        .value("add_new")
                                )
                        },
                        isShown = true
                    )
                }
            } else {
                // send is suspending, so it runs in a coroutine; with the buffered channel the
                // event waits until a collector of eventFlow receives it.
                viewModelScope.launch {
                    eventChannel.send(MementoEvent.DeeplinkKeys(action))
                }
            }
        }
    }

    fun onMementoDisplayed(index: Int) {
        // An out-of-range index is ignored through getOrNull.
        mementoState.value.mementoItems.getOrNull(index)?.let { item ->
            if (item.isEnabled.not()) {
                item.isEnabled = true

                val campaignItem = mementoList.firstOrNull { it.campaignId == item.id }
                if (campaignItem != null) {
                    controller.trackDisplay(campaignItem)
                } else {
                    // Reached for entries that have no block in mementoList, such as the built-in
                    // account and line entries.
                    getLogger().warn("onMementoDisplayedChanged $item not found in stargetList")
                }

                application.controller.statisticsTracker
                    .applyTo(
                        Event.newBuilder().type("view")
                            .key("memento").value(item.statValue)
                    )
            }
        }
    }

    private fun clearDialog() {
        // Only the shown flag changes; title, message and callbacks stay until the next update
        // overwrites them.
        uiState.update {
            it.copy(isShown = false)
        }
    }
}
