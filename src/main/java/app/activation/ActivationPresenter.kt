/*
 * Drives the activation details screen, starting in a loading state with an empty
 * ActivationDetailsInfo. fetchData emits one Resource holding either the activation or an error.
 * onDataLoaded turns the data into an item list with a count header or an empty-state header, and
 * onError shows a fixed error view.
 */
package app.activation

import app.activation2.ActivationDetailsInfo
import app.activation2.ActivationDetailsItem
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.navigation2.FetchState
import app.navigation2.Resource
import app.resources.DrawableIds2
import app.resources.PluralIds
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.ui.components.ErrorViewData
import com.welvelia.android.autodiag.data.model.activation.ActivationData
import com.welvelia.android.selfcare.data.controller.ActivationDiagnosticController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class ActivationPresenter(
    application: SelfcareApplication,
    private val dataController: ActivationDiagnosticController
) :
    BaseViewModel<ActivationData>(
        application,
        ComposeScreenData(
            isLoading = true,
            data = ActivationDetailsInfo()
        )
    ) {

    /**
     * Evaluated once at construction, so the source fetchData reads stays fixed for this
     * presenter; declared above init so it is set before loadData runs.
     */
    private val hasActivation = application.controller.activationDiagnosticController.activationController.activationData != null

    init {
        loadData(true)
    }

    /**
     * forceRefresh is not consulted; the flow emits one item, up_to_date with the activation when
     * found and error with null otherwise.
     */
    override fun fetchData(forceRefresh: Boolean): Flow<Resource<ActivationData>> {
        val activation = if (hasActivation) dataController.activationController.activationData else dataController.restrictedOrderController.cachedActivation()
        return if (activation != null) flowOf(Resource(FetchState.up_to_date, activation))
        else flowOf(Resource(FetchState.error, null))
    }

    override fun onDataLoaded(data: ActivationData, fromCache: Boolean) {
        val dc = data.deliveryContainer
        // A missing container and a container with null or no items both lead to the empty state.
        if (dc == null || dc.getAllItems().isNullOrEmpty()) updateScreenData { buildEmptyState(it as ActivationDetailsInfo) }
        else updateScreenData { buildUiState(data, it as ActivationDetailsInfo) }
    }

    /**
     * The failed data and the throwable are ignored; every error shows the same view.
     */
    override fun onError(data: ActivationData?, e: Throwable?) {
        val errorViewData = ErrorViewData(
            title = UiText.ResourceString(ResourceIds.error_flow_unavailable_title),
            message = UiText.ResourceString(ResourceIds.error_flow_unavailable_body),
            imageRes = DrawableIds2.ic_error
        )
        setError(errorViewData)
    }

    private fun buildUiState(
        data: ActivationData,
        previousState: ActivationDetailsInfo
    ): ActivationDetailsInfo {
        // The non-null assertion holds because onDataLoaded only calls this after checking the
        // container.
        val dm = data.deliveryContainer!!.getAllItems()
        val dmCount = dm.size
        // The count goes in twice, to pick the plural form and as its format argument, so 3 items
        // gives the plural form filled with 3.
        val header = UiText.PluralResource(PluralIds.order_product_count, dmCount, dmCount)
        val dmItems = dm.map {
            // A missing label shows as blank text, and a missing logistic status leaves the
            // subtitle null.
            ActivationDetailsItem(
                name = UiText.PlainText(it.label.orEmpty()),
                subtitle = it.logisticStatusLabel?.let { status -> UiText.PlainText(status) }
            )
        }
        return ActivationDetailsInfo(title = header, items = dmItems)
    }

    private fun buildEmptyState(previousState: ActivationDetailsInfo): ActivationDetailsInfo {
        val header = UiText.ResourceString(ResourceIds.orders_total)
        val dmItems = emptyList<ActivationDetailsItem>()
        return ActivationDetailsInfo(title = header, items = dmItems)
    }
}
