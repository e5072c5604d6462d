/*
 * Loads mobile consumption data and turns it into the UiModel that ConsoDataMixteScreen shows. The
 * companion factory builds the view model from the SelfcareApplication in the creation extras and
 * a roaming area captured from createFactory. The initial state is loading with an empty UiModel,
 * and construction calls loadContent right away. fetchData supplies the repository flow.
 * onDataLoaded picks the area's items, sorts them by date, scales each against the largest value,
 * publishes the model and only then clears loading.
 */
package app.ui.conso

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.conso.MobileConsumptionData
import app.navigation2.BaseViewModel
import app.util2.asNotEmptyFlow
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.data.controller.ConsoController
import zone.RoamingArea

class ConsoDataViewModel(
    application: SelfcareApplication,
    private val repository: ConsoController.MobileConsoDataFetcher,
    private val mode: RoamingArea
): BaseViewModel<MobileConsumptionData>(application, ComposeScreenData(isLoading = true, data = UiModel())) {

    companion object {

        fun createFactory(mode: RoamingArea): ViewModelProvider.Factory = object : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T: ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The application comes from the creation extras and must be a
                // SelfcareApplication, or the cast throws.
                val app = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                val vm = ConsoDataViewModel(
                    application = app,
                    repository = app.controller.consoController.mobileData,
                    mode = mode
                )
                return vm as T
            }
        }

    }

    init {
        loadContent()
    }

    /**
     * forceRefresh is passed straight to the repository.
     */
    override fun fetchData(forceRefresh: Boolean) = repository.loadData(forceRefresh).asNotEmptyFlow()

    override fun onDataLoaded(data: MobileConsumptionData, forceRefresh: Boolean) {
        // This when is used as an expression and has no else, so it must name every RoamingArea
        // value; a new value needs a branch here.
        val items = when (mode) {
            RoamingArea.FRENCH  -> data.frenchItems
            RoamingArea.FOREIGN -> data.foreignItems
        }.sortedWith(DateComparator())
        // maxOfOrNull returns null only when there are no items, which produces an empty row list.
        // For values 1.5 and 3.0, max is 3.0 and the fills are 0.5 and 1.0.
        val maxValue = items.maxOfOrNull { it.value }
        updateScreenData {
            UiModel(
                warning = mode.takeIf { it == RoamingArea.FOREIGN }?.let { UiText.ResourceString(ResourceIds.conso_data_foreign_warning) },
                data = maxValue?.let { max ->
                    items.map {
                        ConsoDataUiModel(
                            dateLabel = it.formattedDateConso,
                            consoLabel = it.libelle,
                            percent = (it.value / max).toFloat()
                        )
                    }
                } ?: emptyList()
            )
        }
        setLoading(false)
    }
}
