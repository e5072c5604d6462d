/*
 * Turns a pillar offer, observed from the repository, into a screen model and routes option
 * actions to web views, links or option details. The constructor sets a loading state with an
 * empty UiModel, then starts observation. fetchData supplies the repository stream for the pillar
 * code. Each loaded value goes through onDataLoaded into mapToUiModel, which also sets the toolbar
 * title. Button taps come back through handleOptionAction and onOptionDetailsClick, which navigate
 * through the base class.
 */
package app.pillar.details

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.PossessiveForm
import app.appointment.slot.UiText
import app.appointment.slot.UiTextArgs
import app.appointment.state.ComposeScreenData
import app.navigation2.BaseViewModel
import app.offer.detail.OfferDetailRepository
import app.offer.option.OptionDetailsFragment
import app.resources.ColorIds
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.subscription.ActivationState
import app.subscription.PillarDetails
import app.subscription.RenewalMode
import app.navigation2.Resource
import option.OptionAction
import option.OptionUiModel
import kotlinx.coroutines.flow.Flow

class PillarDetailsViewModel : BaseViewModel<PillarDetails> {

    /**
     * Fixed for the lifetime of the view model, so one instance always shows one pillar.
     */
    private val pillarCode: String
    private val repository: OfferDetailRepository

    /**
     * The initial state is loading with an empty description and no sections, so the screen has
     * something to render before the first result arrives.
     */
    constructor( pillarCode: String, application: SelfcareApplication, repository: OfferDetailRepository) :
        super(application, ComposeScreenData(isLoading = true, data = UiModel(UiText.empty(), null, null, null, null))) {
        this.pillarCode = pillarCode
        this.repository = repository

        // Runs last because fetchData reads pillarCode and repository, which must already be
        // assigned when observation starts.
        observeData()
    }

    /**
     * The repository stream is cast unchecked to the type that BaseViewModel expects.
     */
    override fun fetchData(useCache: Boolean): Flow<Resource<PillarDetails>> =
        repository.watchPillarOffer(pillarCode) as Flow<Resource<PillarDetails>>

    /**
     * Builds a fresh UiModel from the data alone; currentState does not contribute to the result.
     */
    private fun mapToUiModel(data: PillarDetails, currentState: UiModel): UiModel {
        showToolbarTitle(data.pillar.label)
        val description = UiText.PlainText(data.pillar.longDescription)

        // An empty included list gives null, so the section is omitted rather than shown with a
        // zero count; with 3 options the plural resource gets quantity 3 and format argument 3.
        val includedOptions = if (data.pillar.includedOptions.isNotEmpty()) IncludedOptionsModel(
            title = UiText.PluralResource(ColorIds.h, data.pillar.includedOptions.size, data.pillar.includedOptions.size),
            options = data.pillar.includedOptions.map { o ->
                OptionUiModel(
                    name = UiTextArgs.toPlainText(o.name),
                    subLabel = null
                )
            }
        ) else null

        // Built with the same pattern as the included section: null when empty, otherwise a plural
        // title from the option count.
        val subscribedOptions = if (data.pillar.subscribedOptions.isNotEmpty()) SubscribedOptionsModel(
            title = UiText.PluralResource(ColorIds.i,  data.pillar.subscribedOptions.size, data.pillar.subscribedOptions.size),
            options = data.pillar.subscribedOptions.map { o ->
                val activationDate = when (o.status) {
                    // The status text depends on the option state; a missing date becomes an empty
                    // argument, and any other state, including a null one, gives empty text.
                    ActivationState.ENABLED -> UiText.ResourceString(ResourceIds.c9)
                    ActivationState.TERMINATING -> UiText.ResourceString(ResourceIds.X8, o.endDate ?: "")
                    ActivationState.SUBSCRIBING -> UiText.ResourceString(ResourceIds.b9, o.beginDate ?: "")
                    else -> UiText.empty()
                }
                SubscribedOptionModel(
                    id = o.id,
                    name = o.name,
                    pictureUrl = o.picUrl,
                    status = activationDate,
                    statusSublabel = o.commitmentLabel?.let { UiTextArgs.toPlainText(it) },
                    optionStatus = o.status ?: ActivationState.UNKNOWN,
                    description = o.shortDescription,
                    optionIneligibilityMessage = data.optionIneligibilityMessage,
                    eliAro = data.eligibilityAddRemoveOption,
                    secondaryAction = when {
                        // The branches are checked in order: a manual renewal with a non-empty
                        // activation URL wins even when the option is also cancellable.
                        o.activationStatus == RenewalMode.MANUAL && !o.activationUrl.isNullOrEmpty() -> OptionAction(
                            action = UiText.FlaggedResource(ResourceIds.i8, false, PossessiveForm.MON),
                            url = o.activationUrl
                        )
                        // Cancellation opens in a web view, clears repository data, and is enabled
                        // only when adding or removing options is allowed.
                        o.cancellable == true && o.cancellationUrl != null ->
                            OptionAction(
                                action = UiText.ResourceString(ResourceIds.j8),
                                url = o.cancellationUrl,
                                inWebView = true,
                                resetData = true,
                                enable = data.eligibilityAddRemoveOption,
                            )
                        else -> null
                    }
                )
            }
        ) else null

        return UiModel(
            description = description,
            includedOptions = includedOptions,
            subscribedOptions = subscribedOptions,
            pillarIneligibilityMessage = data.pillarIneligibilityMessage,
            addOptions = if (data.pillar.moreOptionButtonLabel != null && data.pillar.moreOptionButtonUrl != null) OptionAction(
                action = UiTextArgs.toPlainText(data.pillar.moreOptionButtonLabel),
                url = data.pillar.moreOptionButtonUrl,
                inWebView = true,
                resetData = true,
                enable = data.eligibilityAddRemoveOption
            ) else null
        )
    }

    override fun onDataLoaded(data: PillarDetails, isSwipe: Boolean) {
        // The current screen data is replaced with the mapped model.
        updateScreenData {
            mapToUiModel(data, it as UiModel)
        }
    }

    fun handleOptionAction(optionAction: OptionAction) {
        // The repository's data is cleared before navigating, whenever the action asks for it.
        if (optionAction.resetData) {
            repository.clearData()
        }
        if (optionAction.inWebView) {
            // The web view route reads its target from the url key, with the type set to "url".
            val bundle = Bundle()
            bundle.putString("selfcare.webview.url", optionAction.url)
            bundle.putSerializable("selfcare.webview.type", "url")
            navigateTo("/webview", bundle)
        } else {
            // Non-web-view actions go through the link navigation, tagged "Offre".
            navigateToLink(optionAction.url, "Offre")
        }
    }

    /** Opens an option's details screen (the route of OptionDetailsFragment, with its arguments). */
    fun onOptionDetailsClick(id: String, isStandalone: Boolean, screenTitle: String) {
        navigateTo("/offre/pilier/option", OptionDetailsFragment.createArguments(id, isStandalone, screenTitle))
    }

    companion object {
        /**
         * Builds the view model from CreationExtras rather than a constructor argument for the
         * application.
         */
        fun factory(code: String) = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // Reads the application from the extras and casts it to SelfcareApplication.
                val app = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                // The repository is chosen from the line selection state at creation time, and the
                // result is cast unchecked to T.
                return PillarDetailsViewModel(
                    code, app, app.controller.controllerHub.getOfferDetailRepository(app.controller.lineSelectionController.currentState)
                ) as T
            }
        }
    }
}
