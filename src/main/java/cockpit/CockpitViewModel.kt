/*
 * Backs a cockpit screen that lists the user's lines and lets them drop management of a line,
 * remove a secondary account or transfer a line to the main account. Screen data flows through
 * BaseViewModel: fetchData returns the repository flow, and onDataLoaded turns each
 * CockpitSynthese into an AccountLinesUiModel through buildScreenState and toLineModels. A
 * separate history StateFlow maps repository history into HistoryUiModel. Confirmation dialogs
 * live in one Compose state slot, and their confirm callbacks log an event, close the dialog and
 * launch a repository flow. That flow is collected by nested FlowCollector classes that clear
 * loading, show warnings or dialogs, and on success watch account changes to empty the cache and
 * reload.
 */
package cockpit

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.PossessiveForm
import app.appointment.slot.UiText.FlaggedResource
import app.appointment.slot.UiText.PlainText
import app.appointment.slot.UiText.ResourceString
import app.appointment.state.ComposeScreenData
import app.cockpit.CockpitRepository
import accounts.ProductTypes.normalizePhone
import app.loading.LoadState
import app.model.CockpitResponse
import app.model.TextValue
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.resources.R
import app.resources.SelfcareApplication
import app.ui.components.DialogState
import app.util2.isError
import app.util2.isUpToDate
import cockpit2.CockpitHistory
import cockpit2.CockpitHistoryEntry
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.AccountSessionController
import com.welvelia.android.selfcare.data.controller.SessionUserController
import com.welvelia.android.selfcare.data.datasource.TransfertLigneResponse
import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitLigne
import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitSynthese
import com.welvelia.android.selfcare.views.cockpit.compose.management.ZenviRiaModel
import com.welvelia.android.selfcare.views.cockpit.compose.management.ZenviRiaType
import com.welvelia.android.selfcare.views.cockpit.compose.management.ResultInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The initial screen data is an AccountLinesUiModel with an empty login and null fields.
 * onDataLoaded, showConnectedLoginInfo and requestTransferToMain cast the current data to that
 * type, so this initial value must keep that type.
 */
class CockpitViewModel(
    application: SelfcareApplication,
    private val repository: CockpitRepository,
    private val sessionUserController: SessionUserController,
    private val accountDataController: AccountSessionController
) :
    BaseViewModel<CockpitSynthese>(
        application,
        ComposeScreenData(
            isLoading = true,
            data = AccountLinesUiModel("", null, null, null, null, null)
        )
    ) {

    /**
     * Holds at most one dialog: each setDialog call replaces the previous value, and null hides
     * it. Because it is Compose state, composables that read dialog recompose when it changes.
     */
    private val dialogState = mutableStateOf<DialogState?>(null)
    val dialog: DialogState? get() = dialogState.value

    /**
     * stateIn starts from LOADING with an empty list. WhileSubscribed(5000) keeps the upstream
     * history collection running for five seconds after the last subscriber leaves before stopping
     * it.
     */
    @get:JvmName("getHistoryUiState") // BaseViewModel's getUiState() is the screen state
    val uiState: StateFlow<HistoryUiModel> = HistoryCollector(repository.observeHistorique())
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            HistoryUiModel(state = LoadState.LOADING, history = emptyList())
        )

    /**
     * Kotlin runs property initialisers in declaration order before this block, so dialogState and
     * uiState already exist when observeData runs.
     */
    init {
        observeData()
    }

    /**
     * forceRefresh is passed unchanged to the repository, which decides whether cached data may be
     * reused.
     */
    override fun fetchData(forceRefresh: Boolean): Flow<Resource<CockpitSynthese>> {
        return repository.createResultFlow(forceRefresh)
    }

    /**
     * The refresh flag is not used. The update lambda receives the current screen data, so fields
     * that buildScreenState does not overwrite are kept through copy.
     */
    override fun onDataLoaded(data: CockpitSynthese, refresh: Boolean) {
        updateScreenData { current -> buildScreenState(data, this, current as AccountLinesUiModel) }
    }

    /**
     * The dialog message combines the login of the loaded synthesis with the displayed login of
     * the selected line. Confirming closes the dialog, while the cancel action does nothing.
     */
    fun showConnectedLoginInfo(){
        getSelfcareApplication().applyTo(Event.newBuilder().typeUserAction().key("cockpit").value("show_connected_login_info"))

        setDialog(
            DialogState(
                title = null,
                message = ResourceString(R.string.info_account_different, (getUiState().value.data as AccountLinesUiModel).accountLogin, sessionUserController.selectedLineCopy.displayedLogin),
                confirmButtonText = ResourceString(R.string.ok), onConfirm = {
                    closeDialog()
                }, cancelButtonText = null, onCancel = {
                    noOp()
                }
            )
        )
    }

    /**
     * Confirming runs onRemoveManagedLine, which logs, closes the dialog and starts
     * removeManagement. Cancelling only closes the dialog.
     */
    fun requestRemoveLine(line: ZenviRiaModel) {
        setDialog(
            DialogState(
                title = null,
                message = ResourceString(R.string.cockpit_remove_gestionnaire_switch_account),
                confirmButtonText = ResourceString(R.string.cancel),
                onConfirm = { onRemoveManagedLine(line) },
                cancelButtonText = R.string.cockpit_remove_gestionnaire_verb,
                onCancel = { cancelRemoveManagement() }
            )
        )
    }

    /**
     * SECONDARY lines get a titled dialog naming the owner login that leads to
     * removeSecondaryAccount. Every other line type gets the management dialog, with the
     * normalised number in the title, which leads to removeManagement.
     */
    fun onRemoveLineClicked(line: ZenviRiaModel) {
        if (line.lineType == ZenviRiaType.SECONDARY) {
            setDialog(
                DialogState(
                    title = ResourceString(R.string.cockpit_remove_tiers_account_title),
                    message = ResourceString(R.string.cockpit_remove_tiers_dialog, line.ownerLogin),
                    confirmButtonText = ResourceString(R.string.cancel),
                    onConfirm = { onRemoveSecondaryAccount(line) },
                    cancelButtonText = R.string.cockpit_remove_gestionnaire_verb,
                    onCancel = { cancelRemoveSecondary() }
                )
            )
        } else {
            setDialog(
                DialogState(
                    title = ResourceString(R.string.cockpit_remove_gestionnaire_dialog, normalizePhone(line.number)),
                    message = ResourceString(R.string.cockpit_remove_gestionnaire_switch_account_hint, line.ownerLogin),
                    confirmButtonText = ResourceString(R.string.cancel),
                    onConfirm = { onRemoveManagement(line) },
                    cancelButtonText = R.string.cockpit_remove_gestionnaire_verb,
                    onCancel = { cancelRemoveManagementLine() }
                )
            )
        }

    }

    /**
     * The account login is read when the dialog is built, not when it is confirmed. The callback
     * is handed on unchanged to TransferResultCollector, which reports the outcome through it.
     */
    fun requestTransferToMain(line: ZenviRiaModel, callback: (ResultInfo) -> Unit) {
        val accountLogin = (getUiState().value.data as AccountLinesUiModel).accountLogin
        setDialog(
            DialogState(
                title = ResourceString(R.string.cockpit_transfer_to_main_title),
                message = ResourceString(R.string.cockpit_transfer_to_main_switch_account, accountLogin),
                confirmButtonText = ResourceString(R.string.cancel),
                onConfirm = { onTransferToMain(line, callback) },
                cancelButtonText = R.string.cockpit_remove_gestionnaire_verb,
                onCancel = { cancelTransferToMain() }
            )
        )
    }

    /**
     * Differs from onRemoveManagement only in the logged event value; both call removeManagement
     * with the line number.
     */
    private fun onRemoveManagedLine(line: ZenviRiaModel) {
        getSelfcareApplication().applyTo(Event.newBuilder().typeUserAction().key("cockpit").value("remove_gestionnaire"))
        // The dialog is closed before the request starts, so the loading state is not shown under
        // an open dialog.
        setDialog(null)
        removeManagement(line.number)
    }

    private fun cancelRemoveManagement() {
        setDialog(null)
    }

    private fun onRemoveSecondaryAccount(line: ZenviRiaModel) {
        getSelfcareApplication().applyTo(Event.newBuilder().typeUserAction().key("cockpit").value("remove_secondary_account"))
        setDialog(null)
        removeSecondaryAccount(line.number)
    }

    private fun cancelRemoveSecondary() {
        setDialog(null)
    }

    private fun onRemoveManagement(line: ZenviRiaModel) {
        getSelfcareApplication().applyTo(Event.newBuilder().typeUserAction().key("cockpit").value("remove_gestion"))
        setDialog(null)
        removeManagement(line.number)
    }

    private fun cancelRemoveManagementLine() {
        setDialog(null)
    }

    /**
     * Same order as the other confirm handlers: log the event, close the dialog, then start the
     * request that reports through callback.
     */
    private fun onTransferToMain(line: ZenviRiaModel, callback: (ResultInfo) -> Unit) {
        getSelfcareApplication().applyTo(Event.newBuilder().typeUserAction().key("cockpit").value("transfer_to_main_line"))
        setDialog(null)
        transferLineToMain(line, callback)

    }

    private fun cancelTransferToMain() {
        setDialog(null)
    }

    private fun closeDialog() {
        setDialog(null)
    }

    /**
     * Serves as onCancel of the login info dialog; calling it leaves the dialog state unchanged.
     */
    private fun noOp() {

    }

    /**
     * Private, yet the nested collector classes call it, which Kotlin allows because nested
     * classes can reach their outer class's private members.
     */
    private fun setDialog(info: DialogState?) {
        dialogState.value = info
    }

    
    /**
     * Loading is set before the request, and SessionStateCollector decides when to clear it.
     * viewModelScope cancels the collection if the view model is cleared. The number is wrapped in
     * a TextValue because this repository call takes that type.
     */
    private fun removeManagement(numero: String) {
        viewModelScope.launch {
            setLoading(true)
            repository.observeDetacherLigne(TextValue().apply { value = numero })
                .collect(SessionStateCollector(this@CockpitViewModel))
        }
    }

    /**
     * Same pattern as removeManagement, except that the raw number is passed and
     * SecondaryStateCollector handles the result.
     */
    private fun removeSecondaryAccount(numero: String) {
        viewModelScope.launch {
            setLoading(true)
            repository.observeDetacherSecondaire(numero)
                .collect(SecondaryStateCollector(this@CockpitViewModel))
        }
    }

    /**
     * The request is always sent with multiSim and fixe set to false, whatever the line's own type
     * flags say.
     */
    private fun transferLineToMain(line: ZenviRiaModel, callback: (ResultInfo) -> Unit) {
        viewModelScope.launch {
            setLoading(true)
            repository.observeTransfertRequete(line.number, multiSim = false, fixe = false)
                .collect(TransferResultCollector(this@CockpitViewModel, callback))
        }
    }

    /**
     * Chooses at most one information card. A pending change on a core line wins first; if the
     * first line with a pending change has both flags set, the management card is chosen. Without
     * a pending change, the card depends on how many core lines are managed: one gives a detail
     * card, more than one gives a count card, and none gives no card. Example: three core lines,
     * two managed and none pending, give the count card. The only caller passes this as vm.
     */
    private fun buildScreenState(
        synthese: CockpitSynthese,
        vm: CockpitViewModel,
        current: AccountLinesUiModel
    ): AccountLinesUiModel {
        // This filter feeds only the card choice. The mainLines field below is built from every
        // core line, managed or not.
        val mainLines = synthese.lignesCoeurs.filter { it.typologie.geree }
        // find returns the first matching core line in list order, so only that line is described
        // when several are pending.
        val activeChange = synthese.lignesCoeurs.find { it.typologie.demandeGestionEncours || it.typologie.demandeTransfertEncours }
        val infoCard = if (activeChange != null) {
            if (activeChange.typologie.demandeGestionEncours) {
                InformationCardModel(
                    title = ResourceString(R.string.cockpit_gestion_pending_title),
                    description = FlaggedResource(
                        R.string.cockpit_gestion_pending_content,
                        false,
                        arrayOf(PossessiveForm.MES, PossessiveForm.MES)
                    ),
                    link = LinkModel(
                        text = ResourceString(R.string.cockpit_line_more_details),
                        link = OfferRepository.Contract(contract = activeChange)
                    )
                )
            } else {
                InformationCardModel(
                    title = ResourceString(R.string.cockpit_transfert_encours),
                    description = ResourceString(R.string.cockpit_transfert_encours_content),
                    link = LinkModel(
                        text = ResourceString(R.string.cockpit_line_more_details),
                        link = OfferRepository.Contract(contract = activeChange),
                    )
                )
            }
        } else {
            if (mainLines.size == 1) {
                // With exactly one managed line, its normalised number and its manager's login
                // fill the title; the login falls back to an empty string when there is no manager
                // info.
                val normalizedNumber = normalizePhone(mainLines.first().numero)
                val login = mainLines.first().infosGestionnaire?.login
                InformationCardModel(
                    title = ResourceString(R.string.cockpit_ligne_coeur_detail_title, normalizedNumber, login ?: ""),
                    description = ResourceString(R.string.cockpit_ligne_coeur_detail_content),
                    link = null
                )
            } else if (mainLines.size > 1) {
                InformationCardModel(
                    title = FlaggedResource(
                        R.string.cockpit_ligne_coeur_count_title,
                        false,
                        arrayOf(PossessiveForm.MES)
                    ),
                    description = ResourceString(R.string.cockpit_ligne_coeur_count_content),
                    link = null
                )
            } else {
                null
            }
        }
        // Managed lines come before secondary lines in otherLines. Each group is sorted on its
        // own, so the two groups are never merged into one order.
        return current.copy(
            accountLogin = synthese.login,
            connectedWithAnotherLogin = synthese.login != sessionUserController.selectedLineCopy.displayedLogin ,
            mainLines = vm.toLineModels(synthese.lignesCoeurs, false, ZenviRiaType.MAIN),
            otherLines = vm.toLineModels(synthese.lignesEnGestions, true, ZenviRiaType.MANAGED) + vm.toLineModels(synthese.lignesTiers, true, ZenviRiaType.SECONDARY),
            ownLines = vm.toLineModels(synthese.lignesAppartenances, false, ZenviRiaType.OWN),
            infoCard = infoCard
        )
    }

    /**
     * The arguments are swapped, so entries come out newest first: a timestamp of 2000 ms sorts
     * before one of 1000 ms.
     */
    class HistoryComparator : Comparator<CockpitHistoryEntry> {
        override fun compare(a: CockpitHistoryEntry, b: CockpitHistoryEntry): Int =
            compareValues(b.timestampMs, a.timestampMs)
    }

    /**
     * A hand-written cold Flow. Each collect subscribes to the source again and passes every
     * emission through HistoryStateCollector.
     */
    class HistoryCollector(private val source: Flow<Resource<CockpitHistory>>) : Flow<HistoryUiModel> {

        class HistoryStateCollector(private val downstream: FlowCollector<HistoryUiModel>) : FlowCollector<Resource<CockpitHistory>> {
            
            /**
             * Errors are checked first. An up-to-date result becomes LOADED, and a missing body or
             * history gives an empty list. Any other state becomes LOADING with an empty list, so
             * entries already shown are dropped during a reload.
             */
            override suspend fun emit(value: Resource<CockpitHistory>) {
                val ui = when {
                    value.isError() -> HistoryUiModel(state = LoadState.ERROR, history = emptyList())
                    value.isUpToDate() -> {
                        val entries = value.data?.history
                            ?.sortedWith(HistoryComparator())
                            ?.map { entry ->
                                HistoryEntryUiModel(
                                    title = entry.title,
                                    content = entry.content
                                )
                            }
                            .orEmpty()
                        HistoryUiModel(state = LoadState.LOADED, history = entries)
                    }
                    else -> HistoryUiModel(state = LoadState.LOADING, history = emptyList())
                }
                downstream.emit(ui)
            }
        }

        override suspend fun collect(collector: FlowCollector<HistoryUiModel>) {
            source.collect(HistoryStateCollector(collector))
        }
    }

    class SessionStateCollector(private val viewModel: CockpitViewModel) : FlowCollector<Resource<CockpitResponse>> {

        /**
         * On an error or an up-to-date result from the account-change flow, it empties the
         * repository cache, reloads the screen as a manual fetch and shows the refresh-session
         * warning. Loading emissions are ignored. A flow that emits several final results triggers
         * a reload for each one.
         */
        class ErrorStateCollector(private val viewModel: CockpitViewModel) : FlowCollector<Resource<*>> {
            
            override suspend fun emit(value: Resource<*>) {
                handleEvent(value)
            }

            suspend fun handleEvent(state: Resource<*>){
                when {
                    state.isError() || state.isUpToDate() -> {
                        viewModel.repository.removeCache()
                        viewModel.loadData(isManualFetch = true)
                        viewModel.showWarningMessage(ResourceString(R.string.cockpit_refresh_session_message))

                    }
                    else -> Unit
                }
            }
        }

        
        /**
         * Each emission of the detach flow is handled in turn through handleState.
         */
        override suspend fun emit(value: Resource<CockpitResponse>) {
            handleState(value)
        }

        suspend fun handleState(state: Resource<CockpitResponse>){
            when {
                // An up-to-date result with no body counts as a failure. Loading is cleared here and
                // when the response carries an error flag; a clean success leaves it set.
                state.isError() || (state.isUpToDate() && state.data == null)-> {
                    viewModel.clearLoading()
                    viewModel.showWarningMessage(ResourceString(R.string.UNKNOWN_ERROR))
                }
                state.isUpToDate() -> {
                    val response = state.data ?: return
                    // If the response carries an error flag, its libelleErreur is shown when it is
                    // not blank; otherwise the generic error is shown, so a value of two spaces
                    // also shows UNKNOWN_ERROR. On a clean response, collecting
                    // observeAccountChanges suspends this emit until that flow completes, and the
                    // outer detach collection waits for it too.
                    if (response.hasError() ) {
                        viewModel.clearLoading()
                        val message = response.libelleErreur?.takeIf { it.isNotBlank() }
                        val description = message?.let { PlainText(it) } ?: ResourceString(R.string.UNKNOWN_ERROR)
                        viewModel.setDialog(
                            DialogState(
                                title = null,
                                message = description,
                                confirmButtonText = null, onConfirm = {dismissFlowDialog()} , cancelButtonText = null, onCancel = {noOpCallback()}
                            )
                        )
                    } else {
                        //Launch for account changes
                        viewModel.accountDataController.observeAccountChanges()
                            .collect(ErrorStateCollector(viewModel))
                    }
                }
                else -> Unit
            }
        }

        /**
         * Confirming the error dialog closes it through the outer view model's private setDialog.
         */
        private fun dismissFlowDialog() {
            viewModel.setDialog(null)
        }

        private fun noOpCallback() {

        }
    }

    /**
     * Mirrors SessionStateCollector, but the response body is not inspected for an error flag: any
     * non-null up-to-date body counts as success.
     */
    class SecondaryStateCollector(private val viewModel: CockpitViewModel) : FlowCollector<Resource<Any>> {

        class SecondaryErrorCollector(private val viewModel: CockpitViewModel) : FlowCollector<Resource<*>> {
            
            override suspend fun emit(value: Resource<*>) {
                handleEvent(value)
            }

            /**
             * Same handling as ErrorStateCollector: clear the cache, reload as a manual fetch and
             * warn, for both error and up-to-date results.
             */
            suspend fun handleEvent(state: Resource<*>){
                when {
                    state.isError() || state.isUpToDate() -> {
                        viewModel.repository.removeCache()
                        viewModel.loadData(isManualFetch = true)
                        viewModel.showWarningMessage(ResourceString(R.string.cockpit_refresh_session_message))
                    }
                    else -> Unit
                }
            }
        }

        
        override suspend fun emit(value: Resource<Any>) {
            handleState(value)
        }

        suspend fun handleState(state: Resource<Any>){
            when {
                // An error or an up-to-date result without a body clears loading and shows the
                // generic warning; no dialog is opened.
                state.isError() || (state.isUpToDate() && state.data == null)-> {
                    viewModel.clearLoading()
                    viewModel.showWarningMessage(ResourceString(R.string.UNKNOWN_ERROR))
                }
                // Collecting here suspends this emit until the account-change flow completes.
                state.isUpToDate() -> {
                    viewModel.accountDataController.observeAccountChanges()
                        .collect(SecondaryErrorCollector(viewModel))
                }
                else -> Unit
            }
        }

    }

    /**
     * Reports the transfer outcome through the caller's callback instead of a dialog. ResultInfo
     * takes a plain string, so the error text is resolved through the application context.
     */
    class TransferResultCollector(
        private val viewModel: CockpitViewModel,
        private val callback: (ResultInfo) -> Unit
    ) : FlowCollector<Resource<TransfertLigneResponse>> {
        
        override suspend fun emit(value: Resource<TransfertLigneResponse>) {
                handleResult(value)
            }

        suspend fun handleResult(state: Resource<TransfertLigneResponse>){
            when {
                state.isError() || (state.isUpToDate() && state.data == null)-> {
                    viewModel.clearLoading()
                    callback(
                        ResultInfo(
                            isSuccess = false,
                            message = viewModel.getApplicationContext().getString(R.string.UNKNOWN_ERROR)
                        )
                    )
                }
                // A successful response clears the repository cache before the callback runs and
                // passes on the response's own isSuccess and message. This branch neither clears
                // loading nor reloads.
                state.isUpToDate() -> {
                    val response = state.data ?: return
                    viewModel.repository.removeCache()
                    callback(
                        ResultInfo(
                            isSuccess = response.isSuccess,
                            message = response.message
                        )
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * The wrapped comparator decides first, and ties are broken by ascending numero. Example: two
     * mobile lines "0612" and "0601" end up with "0601" first.
     */
    class LineNumberComparator(private val comparator: Comparator<CockpitLigne>) : Comparator<CockpitLigne> {
        override fun compare(a: CockpitLigne, b: CockpitLigne): Int {
            val result = comparator.compare(a, b)
            return if (result != 0) {
                result
            } else {
                compareValues(a.numero, b.numero)
            }
        }
    }

    /**
     * Arguments are swapped on a Boolean, and false sorts before true, so mobile lines come before
     * non-mobile lines.
     */
    class LineTypeComparator : Comparator<CockpitLigne> {
        override fun compare(a: CockpitLigne, b: CockpitLigne): Int {
            return compareValues(b.typologie.mobile, a.typologie.mobile)
        }
    }

    /**
     * Lines are sorted mobile first, then by number. The icon follows the first set flag in the
     * order mobile, home, box4G, so a line flagged both home and box4G gets the home icon. A
     * missing owner gives an empty login, and empty pseudo or plan strings become null. Only MAIN
     * lines that are managed are removable. The MANAGED and SECONDARY calls pass managed as true.
     */
    private fun toLineModels(lines: List<CockpitLigne>, managed: Boolean, lineType: ZenviRiaType) =
        lines.sortedWith(LineNumberComparator(LineTypeComparator())).map { line ->
            val typeRes = when {
                line.typologie.mobile -> R.drawable.ic_line_mobile
                line.typologie.home -> R.drawable.ic_line_home
                line.typologie.box4G -> R.drawable.ic_line_box4g
                else -> R.drawable.ic_line_other
            }
            ZenviRiaModel(
                iconResId = typeRes,
                number = line.numero,
                lineId = line.idLigne,
                ownerLogin = line.infoTitulaire?.login ?: "",
                pseudo = line.pseudo?.takeIf { it.isNotEmpty() },
                plan = line.libelleOffre?.takeIf { it.isNotEmpty() },
                contractId = line.idContrat,
                isManagedByAnother = managed,
                isRemovable = lineType == ZenviRiaType.MAIN && line.typologie.geree,
                isTranformableToTiersAllowed = line.eligibilite.creationTierAutorisee,
                isTransferToMainAllowed = line.eligibilite.transfertAutorise,
                lineType = lineType
            )
        }


    /**
     * Builds the view model from the SelfcareApplication found under APPLICATION_KEY in the
     * creation extras, taking the repository, the session user controller and the account session
     * controller from that application's controller.
     */
    companion object {
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val app = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                val repository = app.controller.cockpitController.speedTestScheduler
                val sessionUserController = app.controller.lineSelectionController
                val accountSessionController = app.controller.accountSessionController
                return CockpitViewModel(app, repository, sessionUserController, accountSessionController) as T
            }
        }
    }
}
