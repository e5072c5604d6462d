/*
 * Turns the account session's stream of selected lines into tab lists for the offer screen.
 * TabsFlow wraps lineFlow, and TabsCollector maps each emitted line into a LOADED UiState. stateIn
 * shares the result as a StateFlow that starts as LOADING with no tabs. The factory pulls the
 * application and its account session controller from CreationExtras, so the view model has to be
 * created through it.
 */
package ui.offer

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.activation5.LineType
import app.loading.LoadState
import app.offer.device.buildDeviceTab
import app.offer.offerTab
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.data.controller.AccountLine
import com.welvelia.android.selfcare.data.controller.AccountSessionController
import equipment.EquipmentTab
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import services2.GestionTabProvider

class OfferViewModel(context: Context, accountDataController: AccountSessionController) : ViewModel() {

    /**
     * Upstream runs only while subscribed and for 5 seconds after the last subscriber leaves, so a
     * quick configuration change keeps the collection alive instead of restarting it.
     */
    val uiState: StateFlow<UiState> = TabsFlow(
        accountDataController.lineFlow,
        context
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = UiState(dataState = LoadState.LOADING, tabs = emptyList())
    )

    private class TabsFlow(
        private val source: Flow<AccountLine?>,
        private val context: Context
    ) : Flow<UiState> {
        // Cold: each collect call starts a new collection of source, and a fresh TabsCollector
        // maps its lines.
        override suspend fun collect(collector: FlowCollector<UiState>) {
            source.collect(TabsCollector(collector, context))
        }

        private class TabsCollector(
            private val collector: FlowCollector<UiState>,
            private val context: Context
        ) : FlowCollector<AccountLine?> {
            override suspend fun emit(value: AccountLine?) {
                // A null line or any null link in the chain gives a null lineType, which yields
                // only the offer tab.
                val lineType: LineType? = value?.line?.callbacks?.lineType
                val tabs : MutableList<Any> = mutableListOf()
                tabs.add(offerTab(context))
                // Fixed lines get 3 tabs (offer, equipment, gestion), mobile lines get 2 (offer,
                // device), and any other type gets only the offer tab.
                if (lineType is LineType.FixedLine) {
                    tabs.add(EquipmentTab.createTab(context))
                    tabs.add(GestionTabProvider.createGestionTab(context))
                } else if (lineType is LineType.MobileLine) {
                    tabs.add(buildDeviceTab(context, lineType as LineType.MobileLine))
                }
                // Every emission, null lines included, is LOADED; LOADING appears only as the
                // stateIn initial value.
                collector.emit(
                    UiState(
                        dataState = LoadState.LOADED,
                        tabs = tabs.toList()
                    )
                )
            }
        }
    }

    companion object {
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // Throws if the extras lack an application or hold one that is not a
                // SelfcareApplication.
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                val accountDataController = application.controller.accountSessionController
                return OfferViewModel(
                    application,
                    accountDataController
                ) as T
            }
        }
    }
}
