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
import items.ClickableItem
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
    private var pollJob : Job? = null
    private val speedTestHelper = NetworkStateLiveData(application.applicationContext)
    private val uiState = MutableStateFlow<SpeedTestState>(SpeedTestState.LoadingState)
    /**
     * Repository ERROR always replaces the screen state. LOADING only turns the shimmer on for an
     * already loaded state, and LOADED turns it off again.
     */
    val sharedState = combine(uiState, repository.loadingState) { state, loadState ->
        when(loadState){
            LoadState.LOADED -> {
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
     * Default capacity is rendezvous: send suspends until a collector takes the event, and each
     * event reaches only one collector.
     */
    private val commandChannel = Channel<DisplayEvent>()
    val commandFlow = commandChannel.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Runs in its own child so fetching results does not delay network observation or
            // load.
            launch { repository.fetchResults() }
            observeNetwork()
            launch { load() }
        }
    }

    /**
     * Stops the repository test and zeroes the current live values in place. The state object and
     * its step are left as they are.
     */
    fun reset() {
        repository.stopTest()
        (uiState.value as? SpeedTestState.LoadedState)?.let { state ->
            state.progress?.longValue = 0
            state.speed.floatValue = 0f
            state.downloadAvg.value = null
            state.uploadAvg.value = null
            state.pingAvg.value = null
        }
    }

    suspend fun load() {
        val isRoaming = repository.isRoaming()
        val list = listOf(
            ClickableItem(UiText.ResourceString(ResourceIds.speedTestFaq), "") { _, _ ->
                viewModelScope.launch {
                    // Only these two brands get a help link. Any other brand makes the item do
                    // nothing.
                    when (UiConstants.colorScheme) {
                        Brand.SFR_MON_COMPTE -> {
                            commandChannel.send(
                                DisplayEvent.OpenUrlInBrowser(
                                    "https://help.example/app-speedtest-faq",
                                    event = SimpleEvent(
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
                                    event = SimpleEvent(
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
        val statutBandwidth = repository.getStatutBandwidth()
        val speedTestDisabled = repository.isSpeedTestDisabled()
        // A disabled test replaces any loaded state with a non-loaded error, so network updates
        // are ignored until a later load.
        if (speedTestDisabled) {
            uiState.update {
                SpeedTestState.ErrorState(UiText.ResourceString(ResourceIds.speedTestDisabled), false)
            }
            observeNetwork()
        } else {
            // The popup is shown at most once and never while roaming. The flag is stored before
            // the event is sent.
            if (!isRoaming && !repository.isFeatureDisabledPopupShown()) {
                repository.setFeatureDisabledPopupShown()
                this.commandChannel.send(DisplayEvent.DisplayFeatureDisabledPopup)
            }
            uiState.update {
                SpeedTestState.LoadedState(
                    showShimmer = true,
                    currentStep = SpeedTestStep.NOT_LAUNCHED,
                    network = NetworkUiModel(
                        if (statutBandwidth != null) DrawableIds2.networkDefaultIcon else null,
                        if (statutBandwidth != null) NetworkType.Default.code else null,
                        statutBandwidth
                    ),
                    sticky = list,
                    downloadAvg = mutableStateOf(null),
                    pingAvg = mutableStateOf(null),
                    uploadAvg = mutableStateOf(null),
                    progress = mutableLongStateOf(0),
                    speed = mutableFloatStateOf(0f)
                )
            }
            observeNetwork()
        }
    }

    fun observeNetwork(){
        // Cancelling the previous job keeps a single network collector, since init and every load
        // call this.
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
                speedTestHelper.asFlow()
                .distinctUntilChanged()
                .collect{ connexionType ->
                val connexion = if(connexionType == null){ null } else {
                    when (connexionType) {
                        NetworkType.Default -> NetworkUiModel(
                            DrawableIds2.networkDefaultIcon,
                            connexionType.code,
                            null
                        )
                        is NetworkType.Labeled -> NetworkUiModel(
                            DrawableIds2.networkLabeledIcon,
                            connexionType.code,
                            connexionType.label
                        )
                    }
                }
                uiState.update { state ->
                    val oldState = state as? SpeedTestState.LoadedState ?: return@update state
                    // The first known network type is adopted without side effects. A test is
                    // cancelled only when an already known type changes to a different code.
                    if(oldState.network?.connexionType == null){
                        oldState.copy(network = connexion)
                    }
                    else if(
                        connexionType != null &&
                        oldState.network?.connexionType != connexionType.code
                    ){
                        if(oldState.currentStep.isRunning()){
                            reset()
                            // The true flag marks a cancel caused by a network change.
                            // Repository-side cancels send false.
                            commandChannel.send(DisplayEvent.DisplayTestCanceled(true))
                        }
                        oldState.copy(network = connexion)
                    }
                    else{
                        oldState
                    }
                }

            }
        }
    }



    fun openHelp() {
        viewModelScope.launch {
            commandChannel.send(DisplayEvent.NavigateToFragment("/help/speedtest",
                                Bundle().apply {
                                    // The help destination is opened with the consent status
                                    // preset to accepted.
                                    putInt("setStatus", ConsentStatus.ACCEPTED.value)
                                }))
            }
        }


    fun refresh(){
        viewModelScope.launch {
            resetStateAndLoad()
        }
    }

    private suspend fun resetStateAndLoad(){
        // Order matters: load rebuilds the state first, so the zeroing below applies to the new
        // holders.
        load()
        repository.resetTest()
        (uiState.value as? SpeedTestState.LoadedState)?.let { state ->
            state.progress?.longValue = 0
            state.speed.floatValue = 0f
            state.downloadAvg.value = null
            state.uploadAvg.value = null
            state.pingAvg.value = null
        }
    }

    fun observeResults() {
        viewModelScope.launch {
            (uiState.value as? SpeedTestState.LoadedState)?.let { state ->
                state.progress?.longValue = 0
                state.speed.floatValue = 0f
                state.downloadAvg.value = null
                state.uploadAvg.value = null
                state.pingAvg.value = null
            }
            repository.observeProgress()
                .distinctUntilChanged()
                .collect{ progressData ->
                uiState.update { state ->
                    val oldState = state as? SpeedTestState.LoadedState ?:
                    run {
                        // Here this is the launching coroutine, so a state that is no longer
                        // loaded stops progress collection for good.
                        this.cancel()
                        return@update state
                    }

                    // A cancelled step clears the live values instead of applying progressData.
                    if(progressData.currentStep.isCanceled()){
                        (uiState.value as? SpeedTestState.LoadedState)?.let { current ->
                            current.progress?.longValue = 0
                            current.speed.floatValue = 0f
                            current.downloadAvg.value = null
                            current.uploadAvg.value = null
                            current.pingAvg.value = null
                        }
                        commandChannel.send(DisplayEvent.DisplayTestCanceled(false))
                    }
                    else{
                        // These holders are mutated in place, so Compose sees new values without a
                        // new state object being emitted.
                        oldState.progress?.longValue = progressData.currentValue
                        oldState.speed.floatValue = progressData.speed
                        if(progressData.currentStep == SpeedTestStep.DOWNLOAD){
                            progressData.downloadData?.let { downloadData ->
                                downloadData.throughput?.let{ throughput ->
                                    oldState.downloadAvg.value = throughput.toDouble()
                                        .times(1000)
                                        .toSpeedValue()
                                        .formatSpeed()
                                }
                                // The ping is truncated, not rounded, so 23.8 is shown as "23 ms".
                                downloadData.ping?.let{ ping ->
                                    oldState.pingAvg.value = "${ping.toInt()} ms"
                                }
                            }


                        } else if(progressData.currentStep == SpeedTestStep.UPLOAD){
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
                        if(progressData.currentStep.isFinished()){
                            oldState.progress?.longValue = 0
                        }
                    }

                    // The step is copied even after a cancel, so the state always reflects the
                    // latest step reported.
                    oldState.copy(currentStep = progressData.currentStep)
                }
            }
        }
    }

    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(SpeedTestViewModel::class.java)
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // Get the Application object from extras
                val repository = extras[APPLICATION_KEY] as SelfcareApplication
                return SpeedTestViewModel(repository, repository.appComponent().speedTestRepository()) as T
            }
        }
    }
}
