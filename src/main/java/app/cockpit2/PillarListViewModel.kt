/*
 * Turns multi-pack data into the list of line numbers shown on the pillar list screen. fetchData
 * supplies the repository's result flow, and onDataLoaded converts each loaded MultiPackLinesList
 * into a new PillarListState; both override BaseViewModel hooks. The UI observes that state as
 * LiveData through getPillarsLiveData. Instances come from the companion factory, which takes the
 * application from the creation extras and the fetcher from the application's component.
 */
package app.cockpit2

import app.account.UpdatableData
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.resources.SelfcareApplication
import kotlinx.coroutines.flow.map
import multipack.MultiPackFetcher
import multipack.MultiPackLinesList

/**
 * The initial screen data is an empty PillarListState, so the casts to PillarListState hold before
 * any data arrives.
 */
class PillarListViewModel(
    application: SelfcareApplication,
    private val repository: MultiPackFetcher
) : BaseViewModel<MultiPackLinesList>(
    application,
    ComposeScreenData(data = PillarListState(emptyList()))
) {
    init {
        // The repository is already assigned here, because primary constructor properties are
        // initialized before this init block runs.
        observeData()
    }

    fun getPillarsLiveData(): LiveData<PillarListState> {
        // Assumes the screen data is always a PillarListState; any other type would throw
        // ClassCastException here.
        return getUiState().map { it.data as PillarListState }
            .asLiveData(viewModelScope.coroutineContext)
    }

    override fun onDataLoaded(data: MultiPackLinesList, isRefresh: Boolean) {
        updateScreenData {
            // The previous state is passed in but not used, so each load fully replaces the list.
            data.toPillarListState(it as PillarListState)
        }
    }

    override fun fetchData(isRefresh: Boolean) = repository.createResultFlow(isRefresh)

    private fun MultiPackLinesList.toPillarListState(screenData: PillarListState): PillarListState =
        PillarListState(lineNumbers = this.group?.mapNotNull { it.lineReference.reference }?.toList() ?: emptyList())

    companion object {
        /**
         * Access to [ViewModel] for Jetpack
         */
        private val FACTORY: ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    // The cast fails unless the application is a SelfcareApplication.
                    val application =
                        extras.get(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY) as SelfcareApplication
                    val component = application.appComponent
                    return PillarListViewModel(
                        application,
                        component.getMultiPackFetcher()!!
                    ) as T
                }
            }

        fun getFactory(): ViewModelProvider.Factory {
            return FACTORY
        }
    }
}
