/*
 * Backs the cockpit screen with a loading flag that Compose can observe, and turns offer actions,
 * refresh requests and account-data updates into one-off navigation events read through eventFlow.
 * loadData switches loading on, watches account changes, and on a result that is an error or up to
 * date clears loading and asks to pop the back stack. The companion factory builds the model from
 * the application's account session controller.
 */
package com.welvelia.android.selfcare.views.cockpit.compose

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.PossessiveForm
import app.appointment.slot.UiText
import app.resources.ResourceIds
import app.util2.isErrorOrUpToDate
import cockpit.OfferRepository
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.data.controller.AccountSessionController
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class CockpitViewModel(private val accountDataController: AccountSessionController) : ViewModel() {
    /**
     * Compose state, so composables reading isLoading recompose when the flag changes.
     */
    private val loadingState = mutableStateOf(false)
    private fun updateLoading(value: Boolean) {
        loadingState.value = value
    }

    val isLoading: Boolean
        get() = loadingState.value


    /**
     * A default Channel has no buffer: each send suspends its launched coroutine until a collector
     * takes the event, and receiveAsFlow hands every event to one collector only.
     */
    private val eventChannel = Channel<CockpitAction>()
    val eventFlow = eventChannel.receiveAsFlow()

    fun handleAction(action: OfferRepository) {
        viewModelScope.launch {
            when (action) {
                is OfferRepository.Contract -> {
                    // A transfer in progress picks the transfer title, otherwise the
                    // pending-request title; both use the MA possessive form.
                    val title = when (action.contract.typologie.demandeTransfertEncours) {
                        true -> {
                            UiText.FlaggedResource(
                                ResourceIds.transferRequestInProgressTitle,
                                false,
                                PossessiveForm.MA
                            )
                        }

                        false -> UiText.FlaggedResource(
                            ResourceIds.pendingRequestTitle,
                            false,
                            PossessiveForm.MA
                        )
                    }
                    eventChannel.send(CockpitAction.NavigateToPendingRequestScreen(title, action.contract.numero))
                }
            }
        }
    }

    companion object {
        val factory = object : ViewModelProvider.Factory {
            // modelClass is not checked; extras must hold a SelfcareApplication, or the cast
            // throws.
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val app =
                    extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication

                return CockpitViewModel(
                    accountDataController = app.controller.accountSessionController
                ) as T
            }
        }
    }

    /**
     * Despite its name, this only emits a navigation event and reloads no data.
     */
    fun requestRefresh() {
        viewModelScope.launch {
            eventChannel.send(CockpitAction.NavigateToCaldaRex)
        }
    }

    fun loadData() {
        updateLoading(true)
        viewModelScope.launch {
            // catch swallows the failure and ends collection, clearing the loader as a result does.
            accountDataController.observeAccountChanges()
                .catch { updateLoading(false) }
                .collect {
                    // Collection keeps running afterwards, so each later error or up-to-date
                    // result clears loading and sends another pop event.
                    if (it.isErrorOrUpToDate()) {
                        updateLoading(false)
                        eventChannel.send(CockpitAction.PopBackstack)
                    }
                }
        }


    }
}
