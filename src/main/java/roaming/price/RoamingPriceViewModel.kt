/*
 * Supplies the roaming tariff card for the dashboard fragment. It starts observing in init,
 * fetches through a RoamingDashboardSource and turns each loaded response into a PriceCardModel
 * held as screen data, which the fragment reads. The factory builds it from the application found
 * in the creation extras and picks the source for the line selected at that moment. When a
 * response has no beyondTariff, mapping yields null and the loading state is not cleared.
 */
package roaming.price

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.account.UpdatableData
import app.resources.SelfcareApplication
import app.roaming.RoamingDashboardResponseModel
import app.roaming.prices.CallPriceModel
import app.roaming.prices.MediaPriceModel
import app.roaming.prices.PriceCardModel
import app.roaming.prices.TextPriceModel
import com.welvelia.android.selfcare.data.controller.DashboardController
import kotlinx.coroutines.flow.Flow

class RoamingPriceViewModel (
    application: SelfcareApplication,
    private val repository: DashboardController.RoamingDashboardSource
) : BaseViewModel<UpdatableData>(application, ComposeScreenData(isLoading = true, errorData = null, data = null)) {

    init {
        // Fetching starts as soon as the factory creates the instance, so it runs once per view
        // model lifetime and not once per fragment view.
        observeData()
    }

    // The roaming tariffs are always requested with a forced refresh
    protected override fun fetchData(forceNetwork: Boolean): Flow<Resource<UpdatableData>>? {
        // The forceNetwork argument is ignored; the generic cast is unchecked, so a mismatch would
        // only show later as a ClassCastException where the data is used.
        return repository.createResultFlow(true) as Flow<Resource<UpdatableData>>
    }

    protected override fun onDataLoaded(response:UpdatableData,forceNetwork: Boolean) {
        // The current screen data passed in as it is not used by the mapping; the response cast
        // throws if the source delivers another UpdatableData type.
        updateScreenData { mapToUiState(response as RoamingDashboardResponseModel, this@RoamingPriceViewModel, it as PriceCardModel?) }
    }

    companion object {
        private val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras
            ): T {
                val application =
                    extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                return RoamingPriceViewModel(
                    application,
                    application.controller.dashboardController.getRoamingDashboardSource(
                        application.controller.lineSelectionController.currentState
                    )
                ) as T
            }
        }

        val factory get() = FACTORY

        private fun mapToUiState(
            response: RoamingDashboardResponseModel,
            viewModel:RoamingPriceViewModel,
            current: PriceCardModel?
        ) :PriceCardModel?{

            // Returning null before clearLoading leaves the screen in its loading state with no
            // card drawn.
            val tariff =  response.beyondTariff?: return null

            viewModel.clearLoading()

            val title = UiText.PlainText(tariff.title)
            val subtitle = tariff.subtitle?.let { UiText.PlainText(it) }
            // Read again through the response even though tariff is already known to be non-null
            // here; a missing internet section gives a null label.
            val welcome = response.beyondTariff?.internet?.label

            val calls = response.beyondTariff?.calls
            // Each section that is absent from the response becomes a null sub-model rather than
            // an empty one.
            val callsModel = calls?.let { CallPriceModel(it.outgoingLabel, it.incomingLabel) }

            val sms = response.beyondTariff?.sms
            val smsModel = sms?.let { TextPriceModel(it.outgoingLabel, it.incomingLabel) }

            val mms = response.beyondTariff?.mms
            val mmsModel = mms?.let {
                // Arguments are passed in the order incoming, text, photo, then video, unlike the
                // outgoing-first order of the calls and SMS models.
                MediaPriceModel(
                    it.incomingLabel,
                    it.textOutgoingLabel,
                    it.photoOutgoingLabel,
                    it.videoOutgoingLabel
                )
            }

            return PriceCardModel(title, subtitle, welcome, callsModel, smsModel, mmsModel)
        }
    }
}
