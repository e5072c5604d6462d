/*
 * Exposes the detail state of one equipment item as a StateFlow for the UI. The repository's flow
 * for the given code is wrapped in MappedFlow, whose collect hands each Resource to
 * StateCollector, which maps the fetch status to a UiState and passes it on. stateIn shares the
 * result in viewModelScope, starting from a loading state. Help link clicks call back into the
 * view model's navigator.
 */
package equipment2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiTextArgs
import app.equipment.EquipmentDetail
import app.loading.LoadState
import app.navigation2.FetchState
import app.navigation2.Resource
import app.navigation2.TrackingListener
import app.resources.SelfcareApplication
import app.offer.equipment.EquipmentOfferSource
import design.help.DesignHelpEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class EquipmentViewModel(
    equipmentCode: String,
    repository: EquipmentOfferSource,
    private val navigator: TrackingListener,
) : ViewModel() {

    /**
     * Maps the equipment resources of the repository to UI states.
     */
    private class MappedFlow constructor(
        private val flow: Flow<Resource<EquipmentDetail>>,
        private val viewModel: EquipmentViewModel,
    ) : Flow<UiState> {

        /**
         * Each collection subscribes to the repository flow anew, and values are mapped one at a
         * time with no state kept between them.
         */
        override suspend fun collect(collector: FlowCollector<UiState>) {
            this.flow.collect(StateCollector(collector, this.viewModel))
        }

        private class StateCollector(
            private val collector: FlowCollector<UiState>,
            private val viewModel: EquipmentViewModel,
        ) : FlowCollector<Resource<EquipmentDetail>> {

            override suspend fun emit(value: Resource<EquipmentDetail>) {
                // Error, and up-to-date without data, both give ERROR with empty details; any
                // other status counts as still loading.
                val state = when (value.status) {
                    FetchState.error -> {
                        UiState(dataState = LoadState.ERROR, details = "")
                    }

                    FetchState.up_to_date -> {
                        val details = value.data
                        if (details != null) {
                            // The loaded state carries the long description and one help entry per
                            // link, each tagged with the same page reference; a click forwards url
                            // and action to the navigator.
                            UiState(
                                dataState = LoadState.LOADED,
                                details = details.longDescription,
                                helpLinks = details.helpLinks.map { link ->
                                    DesignHelpEntry(
                                        label = UiTextArgs.toPlainText(link.label),
                                        link = link.url,
                                        linkPageRef = "EquipementDetails",
                                        onClick = { url, action ->
                                            this.viewModel.navigator.onEvent(url, action)
                                        }
                                    )
                                }
                            )
                        } else {
                            UiState(dataState = LoadState.ERROR, details = "")
                        }
                    }

                    else -> {
                        UiState(dataState = LoadState.LOADING, details = "")
                    }
                }
                // Exactly one UiState is emitted downstream for every repository value.
                this.collector.emit(state)
            }

        }

    }

    /**
     * navigator, a constructor property, is assigned before this initializer runs and is read only
     * on click. WhileSubscribed(5000) keeps the upstream alive five seconds after the last
     * collector leaves, so a quick resubscription, such as after a configuration change, does not
     * restart collection.
     */
    val uiState: StateFlow<UiState> = MappedFlow(
        flow = repository.observeEquipment(equipmentCode),
        viewModel = this
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = UiState(dataState = LoadState.LOADING, details = "")
    )

    companion object {

        fun createFactory(equipmentCode: String, navigator: TrackingListener): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras) : T {
                    // The cast throws if the extras hold no SelfcareApplication. The code and
                    // navigator come from the caller, and the repository from the controller hub.
                    val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                    val repository = application.controller.controllerHub.equipmentOfferSource
                    @Suppress("UNCHECKED_CAST")
                    return EquipmentViewModel(
                        equipmentCode = equipmentCode,
                        repository = repository,
                        navigator = navigator,
                    ) as T
                }
            }
        }

    }

}
