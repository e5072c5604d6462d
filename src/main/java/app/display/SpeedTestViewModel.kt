/*
 * Drives a speed-test screen: it keeps one mutable screen state, overlays the repository's loading
 * status on it for the UI, and sends one-off UI commands through a channel. On creation it starts
 * the repository's test runner, watches the connection type and builds the initial state. refresh
 * rebuilds that state and starts a test, and observeResults copies streamed progress into the
 * loaded state. Progress, speed and averages live in Compose state holders inside LoadedState, so
 * they are changed in place, while step and network changes go through new copies. A change of
 * connection type during an active step, or a CANCELLED result, clears the figures and emits a
 * cancel notice.
 */
package app.display

import android.os.Bundle
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.network4.NetworkStateLiveData
import app.network4.NetworkType
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import brand.Brand
import app.config2.UiConstants
import design.help.DesignHelpEntry
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.loading.LoadState
import speedtest.SpeedTestRepository
import speedtest2.SpeedTestStep
import speedtest4.ConsentStatus
import analytics.SimpleEvent

class SpeedTestViewModel(application: SelfcareApplication, speedTestRepository: SpeedTestRepository) :
    ViewModel() {
    private val repository = speedTestRepository
    /**
     * Holds the current network collector so observeNetwork can cancel it before starting another;
     * at most one collector from observeNetwork runs at a time.
     */
    private var pollJob : Job? = null
    /**
     * Source of the current connection type, read as a Flow in observeNetwork; null values produce
     * a null network model.
     */
    private val speedTestHelper = NetworkStateLiveData(application.applicationContext)
    /**
     * Single source of screen state; every writer goes through update, and LoadedState copies
     * share the same Compose holders.
     */
    private val uiState = MutableStateFlow<SpeedTestState>(SpeedTestState.LoadingState)
    /**
     * State seen by the UI. ERROR replaces whatever uiState holds with ErrorState(null, true);
     * LOADING and LOADED only toggle the shimmer of a LoadedState and pass other states through.
     * Upstream stays collected for 5 seconds after the last subscriber leaves, so a brief gap
     * between subscribers does not restart it.
     */
    val sharedState = combine(uiState, repository.getLoadingState()) { state, loadState ->
        when(loadState){
            LoadState.LOADED -> {
                // Copies only while the shimmer is still on; otherwise the same instance is passed
                // on.
                if(state is SpeedTestState.LoadedState && state.showShimmer){
                    state.copy(showShimmer = false)
                }
                else{
                    state
                }
            }
            LoadState.ERROR -> SpeedTestState.ErrorState(null, true)
            LoadState.LOADING -> {
                if(state is SpeedTestState.LoadedState) {
                    state.copy(showShimmer = true)
                } else {
                    state
                }
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SpeedTestState.LoadingState)

    /**
     * Rendezvous channel: each send suspends until the UI collector takes the event, which is why
     * most sends run in their own launched coroutine; receiveAsFlow hands each event to just one
     * collector.
     */
    private val commandChannel = Channel<DisplayEvent>()
    val commandFlow = commandChannel.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Runs in a child coroutine so this call does not hold back observeNetwork and load.
            launch { repository.runSpeedTest() }
            // Started before load; load calls observeNetwork again once the state is built, which
            // cancels this first collector and starts a fresh one.
            observeNetwork()
            launch { load() }
        }
    }

    /**
     * Stops the repository test and clears the live figures of the current LoadedState in place;
     * step and network are left untouched, and no figures are cleared if the state is not loaded.
     */
    fun reset() {
        repository.cancelSpeedTest()
        (uiState.value as? SpeedTestState.LoadedState)?.let { state ->
            state.progress.floatValue = 0f
            state.speed?.longValue = 0
            state.downloadAvg.value = null
            state.uploadAvg.value = null
            state.pingAvg.value = null
        }
    }

    /**
     * Rebuilds the screen state from repository checks. When the test is not allowed it sets a
     * disabled ErrorState; otherwise it may first send the feature popup, then sets a fresh
     * LoadedState with new, empty holders that replace any previous figures. Both paths end by
     * restarting network observation so the new state gets the current connection.
     */
    suspend fun load() {
        val isRoaming = repository.isRoaming()
        val list = listOf(
            DesignHelpEntry(UiText.ResourceString(ResourceIds.speedTestFaq), "") { _, _ ->
                viewModelScope.launch {
                    // Picks the help link by configured brand; for any brand other than the two
                    // listed, clicking the entry does nothing.
                    when (UiConstants.colorScheme) {
                        Brand.SFR_MON_COMPTE -> {
                            commandChannel.send(
                                DisplayEvent.OpenUrlInBrowser(
                                    "https://help.example/app-speedtest-faq",
                                    stat = SimpleEvent(
                                        "user_action",
                                        "open_url",
                                        "https://help.example/app-speedtest-faq"
                                    )
                                )
                            )
                        }

                        Brand.RED_ET_MOI -> {
                            commandChannel.send(
                                DisplayEvent.OpenUrlInBrowser(
                                    "https://help.example/app-speedtest-assistance",
                                    stat = SimpleEvent(
                                        "user_action",
                                        "open_url",
                                        "https://help.example/app-speedtest-assistance"
                                    )
                                )
                            )
                        }

                        else -> {}
                    }
                }
            }
        )
        // A null result leaves the initial network model without icon or label.
        val statutBandwidth = repository.fetchNetworkTechnology()
        val speedTestDisabled = !repository.isTestAllowed()
        if (speedTestDisabled) {
            uiState.update {
                SpeedTestState.ErrorState(UiText.ResourceString(ResourceIds.speedTestDisabled), false)
            }
            observeNetwork()
        } else {
            // The popup is sent only outside roaming and while the repository is not yet ready;
            // markReady runs before the send.
            if (!isRoaming && !repository.isReady()) {
                repository.markReady()
                // A direct send here suspends load until the UI takes the event, so the
                // LoadedState below is set only after that.
                this.commandChannel.send(DisplayEvent.DisplayFeatureDisabledPopup)
            }
            uiState.update {
                // Shimmer starts on and is cleared by sharedState once the repository reports
                // LOADED.
                SpeedTestState.LoadedState(
                    showShimmer = true,
                    step = SpeedTestStep.NOT_LAUNCHED,
                    network = NetworkUiModel(
                        if (statutBandwidth != null) DrawableIds2.networkDefaultIcon else null,
                        if (statutBandwidth != null) NetworkType.Cellular.labelResId() else null,
                        statutBandwidth
                    ),
                    bottomHelpLinks = list,
                    downloadAvg = mutableStateOf(null),
                    pingAvg = mutableStateOf(null),
                    uploadAvg = mutableStateOf(null),
                    progress = mutableFloatStateOf(0f),
                    speed = mutableLongStateOf(0)
                )
            }
            observeNetwork()
        }
    }

    /**
     * Maps each distinct connection type to a NetworkUiModel and merges it into a LoadedState;
     * other states are left as they are.
     */
    fun observeNetwork(){
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
                speedTestHelper.asFlow()
                .distinctUntilChanged()
                .collect{ connexionType ->
                val connexion = if(connexionType == null){ null } else {
                    when (connexionType) {
                        NetworkType.Cellular -> NetworkUiModel(
                            DrawableIds2.networkDefaultIcon,
                            connexionType.labelResId(),
                            null
                        )
                        is NetworkType.WiFi -> NetworkUiModel(
                            DrawableIds2.networkLabeledIcon,
                            connexionType.labelResId(),
                            connexionType.ssid
                        )
                    }
                }
                // The flag is cleared again inside the lambda because update may rerun it when
                // uiState changes concurrently; only the final run counts.
                var testCanceled = false
                uiState.update { state ->
                    testCanceled = false
                    val oldState = state as? SpeedTestState.LoadedState ?: return@update state
                    // No stored connection yet: take the new model as is, even if null, without
                    // cancelling.
                    if(oldState.network?.connexionType == null){
                        oldState.copy(network = connexion)
                    }
                    else if(
                        connexionType != null &&
                        oldState.network?.connexionType != connexionType.labelResId()
                    ){
                        // The new type's label differs from the stored one, for example WiFi
                        // stored and Cellular reported: the model is replaced, and if the step is
                        // active the run is flagged as cancelled.
                        if(oldState.step.isActive){
                            testCanceled = true
                        }
                        oldState.copy(network = connexion)
                    }
                    else{
                        // A null new type also lands here, so losing the connection keeps the old
                        // model.
                        oldState
                    }
                }
                // Acts after update so reset and the send happen once, outside the state
                // transition; the launched send keeps this collector from waiting on the UI.
                if(testCanceled){
                    reset()
                    viewModelScope.launch {
                        commandChannel.send(DisplayEvent.DisplayTestCanceled(true))
                    }
                }

            }
        }
    }



    /**
     * Navigates to the speed-test help route, passing setStatus set to the ACCEPTED consent value.
     */
    fun openHelp() {
        viewModelScope.launch {
            commandChannel.send(DisplayEvent.NavigateToFragment("/help/speedtest",
                                Bundle().apply {
                                    putInt("setStatus", ConsentStatus.ACCEPTED.value)
                                }))
            }
        }


    fun refresh(){
        viewModelScope.launch {
            resetStateAndLoad()
        }
    }

    /**
     * Order: a new LoadedState is built first, then the repository test is started, then the new
     * state's figures are cleared.
     */
    private suspend fun resetStateAndLoad(){
        load()
        repository.startSpeedTest()
        (uiState.value as? SpeedTestState.LoadedState)?.let { state ->
            state.progress.floatValue = 0f
            state.speed?.longValue = 0
            state.downloadAvg.value = null
            state.uploadAvg.value = null
            state.pingAvg.value = null
        }
    }

    /**
     * Clears the current figures, then copies each distinct progress emission into the LoadedState
     * and stores its step. Collection runs until the state is found not loaded or the view model
     * scope ends.
     */
    fun observeResults() {
        viewModelScope.launch {
            (uiState.value as? SpeedTestState.LoadedState)?.let { state ->
                state.progress.floatValue = 0f
                state.speed?.longValue = 0
                state.downloadAvg.value = null
                state.uploadAvg.value = null
                state.pingAvg.value = null
            }
            repository.observeResults()
                .distinctUntilChanged()
                .collect{ progressData ->
                var testCanceled = false
                // The flag is reset at the top of the lambda for the same reason as in
                // observeNetwork: update may retry it.
                uiState.update { state ->
                    testCanceled = false
                    val oldState = state as? SpeedTestState.LoadedState ?:
                    run {
                        // this is the launched coroutine's scope, so the whole collection is
                        // cancelled rather than one emission skipped; the state is returned
                        // unchanged.
                        this.cancel()
                        return@update state
                    }

                    // On CANCELLED the figures are cleared instead of updated, and the step below
                    // still becomes CANCELLED.
                    if(progressData.currentStep == SpeedTestStep.CANCELLED){
                        (uiState.value as? SpeedTestState.LoadedState)?.let { current ->
                            current.progress.floatValue = 0f
                            current.speed?.longValue = 0
                            current.downloadAvg.value = null
                            current.uploadAvg.value = null
                            current.pingAvg.value = null
                        }
                        testCanceled = true
                    }
                    else{
                        // Live speed and step progress are written for every non-cancelled
                        // emission, whatever the step.
                        oldState.speed?.longValue = progressData.currentValue
                        oldState.progress.floatValue = progressData.stepProgress
                        if(progressData.currentStep == SpeedTestStep.DOWNLOAD){
                            // A null throughput or ping leaves that average as it was. Throughput
                            // is multiplied by 1000 before formatting, so 12.5 becomes 12500.0 for
                            // toSpeedValue.
                            progressData.downloadData?.let { downloadData ->
                                downloadData.throughput?.let{ throughput ->
                                    oldState.downloadAvg.value = throughput.toDouble()
                                        .times(1000)
                                        .toSpeedValue()
                                        .formatSpeed()
                                }
                                // toInt truncates, so a ping of 23.7 shows as "23 ms".
                                downloadData.ping?.let{ ping ->
                                    oldState.pingAvg.value = "${ping.toInt()} ms"
                                }
                            }


                        } else if(progressData.currentStep == SpeedTestStep.UPLOAD){
                            // Upload emissions only fill the upload average; ping comes from
                            // download data alone.
                            progressData.uploadData?.let{ uploadData ->
                                uploadData.throughput?.let{ throughput ->
                                    oldState.uploadAvg.value =
                                        throughput.toDouble().times(1000)
                                            .toSpeedValue()
                                            .formatSpeed()
                                }
                            }
                        }
                        // reset progress once the step is finished
                        if(progressData.currentStep.isFinished){
                            oldState.progress.floatValue = 0f
                        }
                    }

                    // Storing the step through copy is what lets uiState change when the step
                    // does; the figures were already changed in place.
                    oldState.copy(step = progressData.currentStep)
                }
                // This path sends false, while the network-change path in observeNetwork sends
                // true.
                if(testCanceled){
                    viewModelScope.launch {
                        commandChannel.send(DisplayEvent.DisplayTestCanceled(false))
                    }
                }
            }
        }
    }

    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(SpeedTestViewModel::class.java)
        /**
         * Builds the view model from the Application in the creation extras, which must be a
         * SelfcareApplication or the cast throws; the local named repository holds that
         * application, and !! throws if it supplies no speed tester.
         */
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // Get the Application object from extras
                val repository = extras[APPLICATION_KEY] as SelfcareApplication
                return SpeedTestViewModel(repository, repository.appComponent.getSpeedTester()!!) as T
            }
        }
    }
}
