/*
 * Turns the activation data already held by ActivationDiagnosticController into a ParcelList for
 * the parcel tracking screen. Loading starts from init: fetchData wraps the controller's current
 * data in a single-value flow, and onDataLoaded rebuilds the screen state through updateScreenData
 * and buildState. When uriParameters holds container ids, only the matching containers are shown,
 * in the order of those ids; otherwise every container is shown. Each container becomes a
 * ParcelUiModel through toParcelItem.
 */
package app.delivery.parcel

import accounts.DateFormats
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.account.UpdatableData
import app.appointment.slot.UiText
import app.appointment.slot.toPlainText
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import com.welvelia.android.autodiag.data.model.activation.ActivationData
import com.welvelia.android.autodiag.data.model.cases.ContainerData
import com.welvelia.android.selfcare.data.controller.ActivationDiagnosticController
import parcel2.ParcelList
import parcel2.ParcelUiModel
import parcel2.StatusUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class ParcelTrackingViewModel(
    app: SelfcareApplication,
    private val dataController: ActivationDiagnosticController,
    private val uriParameters: List<String>,
) : BaseViewModel<ActivationData>(app, ComposeScreenData(isLoading = true, data = ParcelList(emptyList()))) {
    companion object {
        private class ParcelTrackingViewModelFactory(
            private val uriParameters: List<String>,
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras,
            ): T {
                // The application comes from the creation extras, so this factory must be used
                // through a ViewModelProvider that supplies APPLICATION_KEY; the diagnostic
                // controller is required to be non-null here.
                val app = extras.get(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY) as SelfcareApplication
                val controller = app.controller

                @Suppress("UNCHECKED_CAST")
                return ParcelTrackingViewModel(
                    app,
                    controller.getActivationDiagnosticController()!!,
                    uriParameters,
                ) as T
            }
        }

        fun createFactory(uriParameters: List<String>): ViewModelProvider.Factory {
            return ParcelTrackingViewModelFactory(uriParameters)
        }
    }

    init {
        loadData(true)
    }

    override fun fetchData(refreshRequired: Boolean): Flow<Resource<ActivationData>>? {
        // No remote call is made: the result is whatever the activation controller currently
        // holds, so refreshRequired has no effect on it.
        val data = dataController.activationController.activationData

        if (data == null) {
            return flowOf(Resource(FetchState.error, null))
        }

        return flowOf(Resource(FetchState.up_to_date, data))
    }

    override fun onDataLoaded(
        data: ActivationData,
        refreshRequired: Boolean,
    ) {
        updateParcels(data as ActivationData, refreshRequired)
    }

    protected fun updateParcels(
        data: ActivationData,
        refreshRequired: Boolean,
    ) {
        // The current screen data is cast to ParcelList, which holds because the initial state
        // passed to the base class is built with one.
        updateScreenData { buildState(data, this@ParcelTrackingViewModel, it as ParcelList) }
    }

    private fun ContainerData.toParcelItem(): ParcelUiModel {
        // The label is shown when either id exists, but it only prints colisNumber, so a container
        // with just a containerId gets the label with an empty number.
        val refUiText =
            if (colisNumber != null ||
                containerId != null
            ) {
                UiText.ResourceString(ResourceIds.parcelNumberLabel, *arrayOf(colisNumber ?: ""))
            } else {
                null
            }
        val delayUiText =
            if (hasDeliveryZoneChange == true) {
                UiText.ResourceString(ResourceIds.deliveryZoneChangedLabel, arrayOf<Any>())
            } else {
                null
            }
        val trackingUiText =
            if (!trackingId.isNullOrEmpty()) {
                UiText.ResourceString(ResourceIds.trackingIdLabel, *arrayOf(trackingId))
            } else {
                null
            }
        val trackingUrl = trackingUrl
        val detailsUis =
            if (items.isNullOrEmpty()) {
                emptyList<UiText>()
            } else {
                items.map { UiText.PlainText(it.label ?: "") }
            }
        val descriptionUiText =
            if (!details.isNullOrEmpty()) {
                details.toPlainText()
            } else {
                null
            }
        // A status line needs both a label and a date. The icon is a total-return,
        // returned-or-delivered or default drawable chosen from logisticStatus, and the date is
        // reformatted from the ISO date-time pattern to day-month-year.
        val statusUis =
            if (logisticStatusLabel.isNullOrEmpty() || logisticStatusDate.isNullOrEmpty()) {
                null
            } else {
                StatusUiModel(
                    when (logisticStatus) {
                        "RETOUR_TOTAL" -> DrawableIds2.statusTotalReturn
                        "RETRACTATION_DEMANDE", "RETOUR_PARTIEL", "DELIVRE_RECU" -> DrawableIds2.statusReturnedOrDelivered
                        else -> DrawableIds2.statusDefault
                    },
                    logisticStatusLabel.toPlainText(),
                    DateFormats
                        .reformatDate(
                            logisticStatusDate,
                            DateFormats.isoDateTimeTFormat,
                            DateFormats.dayMonthYearFormat,
                        ).toPlainText(),
                )
            }
        // The key is set only when containerId is non-empty and hasDeliveryZoneChange is exactly
        // false; a null flag also yields no key.
        val trackingKey =
            if (containerId.isNullOrEmpty() || hasDeliveryZoneChange != false) null else containerId
        return ParcelUiModel(
            refUiText,
            delayUiText,
            trackingUiText,
            trackingUrl,
            detailsUis,
            descriptionUiText,
            statusUis,
            trackingKey,
        )
    }

    private fun buildState(
        data: ActivationData,
        viewModel: ParcelTrackingViewModel,
        current: ParcelList,
    ): ParcelList {
        // With no container data the current list is kept, which at the start is the empty
        // ParcelList passed to the base class.
        return if (data.deliveryContainer?.containerData?.isNotEmpty() == true &&
            viewModel.uriParameters.isEmpty()
        ) {
            // Build parcel list
            ParcelList(data.deliveryContainer.containerData.map { c -> c.toParcelItem() })
        } else if (data.deliveryContainer?.containerData?.isNotEmpty() == true &&
            viewModel.uriParameters.isNotEmpty()
        ) {
            // Each id picks the first container with that containerId and ids with no match are
            // dropped, so uriParameters ["B", "X"] against containers A and B yields only B; a
            // repeated id repeats its parcel.
            ParcelList(
                viewModel.uriParameters.mapNotNull { uri ->
                    data.deliveryContainer.containerData
                        .find { c -> c.containerId == uri }
                        ?.toParcelItem()
                },
            )
        } else {
            current // Keep current
        }
    }
}
