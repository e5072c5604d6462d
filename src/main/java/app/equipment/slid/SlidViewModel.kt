/*
 * Turns the repository's SLID stream into a single UiModel for the screen. Each result is
 * classified in order. An error becomes ERROR with a message from buildError. An up-to-date result
 * becomes LOADED when it carries a slide id, and ERROR when it does not. Anything else stays
 * LOADING. The mapped flow is shared as a StateFlow in viewModelScope that starts in LOADING, and
 * the companion factory builds the view model from the application's controller hub.
 */
package app.equipment.slid

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.loading.LoadState
import app.offer.equipment.EquipmentOfferSource
import app.resources.DrawableIds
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

class SlidViewModel(
    private val repository: EquipmentOfferSource,
) : ViewModel() {

    /**
     * WhileSubscribed(5000) keeps the upstream collection alive for five seconds after the last
     * collector leaves, so a quick configuration change does not restart observeSlid.
     */
    val state: StateFlow<UiModel> = repository
        .observeSlid()
        .map { result ->
            when {
                // isError is tested first, so a result for which both checks hold is treated as an
                // error.
                result.isError() -> {
                    // Only a WebServiceException whose status is not 404 passes its server message
                    // on. For example, status 500 forwards errorMessage, while a 404 or any other
                    // throwable gives null and so the resource subtitle.
                    val error = result.error
                    // A 404 falls back to the generic subtitle
                    val message = if ((error is WebServiceException) && error.statusCode != 404) error.errorMessage else null
                    UiModel(LoadState.ERROR, null, buildError(message))
                }

                result.isUpToDate() -> {
                    // An up-to-date result with no data, or with data but no id, is reported as an
                    // error with the generic subtitle instead of staying in loading.
                    val slideId = result.data?.slideId()

                    if (slideId != null) {
                        UiModel(LoadState.LOADED, slideId, null)
                    } else {
                        UiModel(LoadState.ERROR, null, buildError(null))
                    }
                }

                else -> UiModel(LoadState.LOADING, null, null)
            }
        }
        .stateIn(
            scope = viewModelScope, started = SharingStarted.WhileSubscribed(5000), initialValue = UiModel(
                dataState = LoadState.LOADING,
                slid = null,
                error = null,
            )
        )

    /**
     * Title and image are fixed. A null or empty message falls back to the subtitle resource; any
     * other message is shown as PlainText.
     */
    private fun buildError(message: String?) = ErrorViewData(
        title = UiText.ResourceString(ResourceIds.EquipementErrorLoadingTitle),
        message = if (!message.isNullOrEmpty()) UiText.PlainText(message) else UiText.ResourceString(
            ResourceIds.EquipementErrorLoadingSubtitle
        ),
        imageRes = DrawableIds.Ic_59
    )

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(SlidViewModel::class.java)

        // Each access returns the same factory object.
        val factory: ViewModelProvider.Factory
            get() = VIEW_MODEL_FACTORY

        private val VIEW_MODEL_FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // Reads the application from the creation extras; a missing key or an application
                // of another class makes this cast throw.
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication

                // modelClass is not consulted, so the factory always returns a SlidViewModel, cast
                // to T without a check.
                return SlidViewModel(
                    repository = application.controller.controllerHub.equipmentOfferSource
                ) as T
            }
        }
    }
}
