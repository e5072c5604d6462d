/*
 * Turns the equipment offer source's PTO stream into a UiModel for the screen. Each resource
 * becomes exactly one of three states: ERROR with error view data, LOADED with the reference
 * label, or LOADING while the resource is neither in error nor up to date. The result is held as a
 * StateFlow in viewModelScope and starts as LOADING. The companion factory builds the view model
 * from the application's controller hub.
 */
package app.equipment.pto

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.loading.LoadState
import app.navigation2.createError
import app.offer.equipment.EquipmentOfferSource
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.ui.components.ErrorViewData
import app.util2.isError
import app.util2.isUpToDate
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class PtoViewModel(private val repository: EquipmentOfferSource) : ViewModel() {

    companion object {

        private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(PtoViewModel::class.java)

        /**
         * The factory ignores modelClass and always builds a PtoViewModel, cast unchecked to T. It
         * must only be requested for this class. The cast of the APPLICATION_KEY extra throws if
         * that extra is missing or is another application type.
         */
        private val FACTORY: ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(
                    modelClass: Class<T>,
                    extras: CreationExtras
                ): T {
                    // Get the Application object from extras
                    val application =
                        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                    return PtoViewModel(
                        application.controller
                            .controllerHub.equipmentOfferSource
                    ) as T
                }
            }

        fun getFactory(): ViewModelProvider.Factory = FACTORY
    }

    /**
     * A null or empty message falls back to the default resource text. For example, errorFor("")
     * yields error_default_message, while errorFor("Timeout") yields PlainText("Timeout"). The
     * title and icon are always the same.
     */
    private fun errorFor(message: String?): ErrorViewData = ErrorViewData(
        title = UiText.ResourceString(ResourceIds.error_title),
        message = if (!message.isNullOrEmpty())
            UiText.PlainText(message) else UiText.ResourceString(ResourceIds.error_default_message),
        imageRes = DrawableIds2.ic_error
    )

    /**
     * Error is checked before up-to-date, so an errored resource never shows data.
     * WhileSubscribed(5000) keeps observePto running for 5 seconds after the last collector
     * leaves, so a short gap such as a configuration change does not restart it.
     */
    val state: StateFlow<UiModel> =
        repository.observePto()
            .map { resource ->
                if (resource.isError()) {
                    when (val throwable = resource.error) {
                        is WebServiceException -> if (throwable.getStatusCode() == 404)
                            UiModel(dataState = LoadState.ERROR, refPto = null, error = errorFor(null)) else
                            UiModel(
                                dataState = LoadState.ERROR,
                                refPto = null,
                                error = errorFor(throwable.getErrorMessage())
                            )

                        else -> UiModel(dataState = LoadState.ERROR, refPto = null, error = errorFor(null))
                    }
                } else if (resource.isUpToDate()) {
                    // A null resource.data gives a null pto, which is then treated as a missing
                    // reference.
                    val pto = resource.data?.getLabel()
                    // For example, null, "" or "  " give pto_reference_missing. Exactly "N/A"
                    // gives pto_reference_not_available, and the match is case-sensitive and
                    // untrimmed, so " N/A" passes. "ABC123" gives no error and leads to LOADED.
                    val additionnalError: ErrorViewData? = if (pto.isNullOrBlank()) {
                        ErrorViewData.createError()
                            .copy(message = UiText.ResourceString(ResourceIds.pto_reference_missing))
                    } else if ("N/A" == pto) {
                        ErrorViewData.createError()
                            .copy(message = UiText.ResourceString(ResourceIds.pto_reference_not_available))
                    } else {
                        null
                    }
                    // When there is no extra error, pto is already non-blank, so the elvis to ""
                    // only satisfies the non-null type and never supplies an empty reference.
                    additionnalError?.let { UiModel(dataState = LoadState.ERROR, refPto = null, error = it) }
                        ?: UiModel(
                            dataState = LoadState.LOADED,
                            refPto = pto ?: "",
                            error = null
                        )
                } else {
                    // Any resource that is neither errored nor up to date maps to LOADING with no
                    // reference or error.
                    UiModel(dataState = LoadState.LOADING, refPto = null, error = null)
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = UiModel(dataState = LoadState.LOADING, refPto = null, error = null)
            )
}
