/*
 * Builds the offer hub screen from the offer details that the repository loads, and turns user
 * taps into navigation. fetchData hands the repository's result flow to the base class, and each
 * OfferDetails it yields reaches onDataLoaded. onDataLoaded rebuilds the whole UiModel through the
 * mapping helpers, starting from a loading state that holds a default UiModel. The click callbacks
 * built during mapping call navigateToLink with the page reference "Offre". The factory takes the
 * application from the creation extras and picks the repository for the current line selection.
 */
package app.offer

import accounts.DateFormats
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.CreationExtras
import app.account.MonCompteLinkModel
import app.appointment.slot.UiText
import app.appointment.slot.UiText.ResourceString
import app.appointment.slot.toPlainText
import app.appointment.state.ComposeScreenData
import linkcard.LinkCardModel
import app.list.QuickAccessSimpleUiModel
import app.navigation2.BaseViewModel
import app.offer.detail.OfferDetailRepository
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.status2.Link
import app.subscription.ActivationState
import app.subscription.OfferDetails
import design.help.DesignHelpEntry
import flavor.FeatureFlags
import kotlinx.coroutines.flow.Flow
import app.navigation2.Resource
import java.util.Date
import option.OptionUiModel

class HubViewModel(application: SelfcareApplication, private val repository: OfferDetailRepository) : BaseViewModel<OfferDetails>(application, ComposeScreenData(isLoading = true, data = UiModel())) {
    /**
     * Clears the repository's data, then opens /webview. The bundle always carries the URL, and it
     * carries a webview type only when one of the two brand flags is set.
     */
    fun openWebview(url: String) {
        repository.clearData()

        val bundle = Bundle().apply {
            // This is an else-if chain, so if both brand flags were true the primary brand's type
            // is the one used.
            if (FeatureFlags.isPrimaryBrand()) {
                putSerializable("selfcare.webview.type", "hub_options_souscription_sfr")
            } else if (FeatureFlags.isSecondaryBrand()) {
                putSerializable("selfcare.webview.type", "hub_options_souscription_red")
            }
            putSerializable("selfcare.webview.url", url)
        }

        navigateTo("/webview", bundle)
    }

    /**
     * Every load replaces all sections from the same OfferDetails, so nothing from an earlier load
     * carries over. isTvEligible is not set here and keeps its default of false.
     */
    override fun onDataLoaded(data: OfferDetails, force: Boolean) {
        updateScreenData {
            UiModel(
                offerModel = mapOfferModel(data),
                helpView = mapHelpLabel(data),
                pillars = mapPillars(data),
                linkCards = mapLinkGroups(data),
                bottomHelpLinks = mapOffers(data.helpLinks)
            )
        }
    }

    /**
     * Each multisurf link group becomes one card. Its links have no image, and tapping one
     * navigates to the link's URL with the page reference "Offre".
     */
    private fun mapLinkGroups(data: OfferDetails) = data.multisurfLinks.map { linkGroup ->
        LinkCardModel(
            title = linkGroup.name.toPlainText(),
            links = linkGroup.links.map { link ->
                QuickAccessSimpleUiModel(
                    imageUrl = null,
                    label = link.label,
                    onClick = {
                        navigateToLink(link.url, "Offre")
                    }
                )
            }
        )
    }

    // The message is only shown when the offer is not eligible to both option changes and migration
    private fun mapHelpLabel(data: OfferDetails): UiText? {
        if (data.eligibilityAddRemoveOption && data.eligibilityOfferMigration) {
            return null
        }

        // A null or blank message also yields null. For example, if migration is not eligible but
        // the message is "  ", no help view is shown.
        return data.ineligibilityMessage?.takeIf { it.isNotBlank() }?.toPlainText()
    }

    private fun mapPillars(data: OfferDetails) = data.pillars.map { pillar ->
        PillarUiModel(
            code = pillar.code,
            label = pillar.label.toPlainText(),
            shortDescription = pillar.shortDescription?.toPlainText(),
            moreButtonLabel = pillar.moreOptionButtonLabel?.toPlainText(),
            moreButtonUrl = pillar.moreOptionButtonUrl,
            includedOptions = pillar.includedOptions.map {
                // Included options never get a sub-label.
                OptionUiModel(
                    name = it.name.toPlainText(),
                    subLabel = null
                )
            },
            subscribedOptions = pillar.subscribedOptions.map {
                OptionUiModel(
                    name = it.name.toPlainText(),
                    subLabel = when (it.status) {
                        // The sub-label depends on the status. A terminating option shows its end
                        // date and a subscribing one shows its begin date, and a missing date is
                        // passed as an empty string. An enabled option shows its commitment label
                        // only when that label is non-blank. Any other status shows nothing.
                        ActivationState.TERMINATING -> ResourceString(ResourceIds.optionEndDate, it.endDate ?: "")
                        ActivationState.SUBSCRIBING -> ResourceString(ResourceIds.optionBeginDate, it.beginDate ?: "")
                        ActivationState.ENABLED -> it.commitmentLabel?.takeIf { label -> label.isNotBlank() }?.let { label -> UiText.PlainText(label) }
                        else -> null
                    }
                )
            },
            links = pillar.links.map { link ->
                MonCompteLinkModel(
                    link = link.url,
                    linkPageRef = "Offre",
                    onClick = ::navigateToLink,
                    labelText = link.label,
                    isExternalLink = false
                )
            }
        )
    }

    private fun mapOfferModel(data: OfferDetails) = OfferUiModel(
        name = data.offer.currentPlan.name,
        addOptionEnabled = data.eligibilityAddRemoveOption,
        addOptionUrl = data.aroUrl,
        changeOfferEnabled = data.eligibilityOfferMigration,
        changeOfferUrl = data.migUrl,
        optionCount = data.numberOfSubscribedOptions,
        contractEndDate = if (data.offer.currentPlan.commitmentDate != null) {
            // The commitment date is parsed with the dash format and then shown again in the
            // French date format.
            try {
                DateFormats.dateDashFrenchFormat.parse(data.offer.currentPlan.commitmentDate)?.let {
                    // The date is compared with the current moment, and only a strictly later date
                    // counts. For example, a commitment date of yesterday gives offerNoEndDate.
                    if(it.after(Date())) {
                        ResourceString(ResourceIds.offerEndDate, DateFormats.frenchDateFormat.format(it))
                    } else {
                        // Do not display the end date as it has already been passed
                        ResourceString(ResourceIds.offerNoEndDate)
                    }
                }
            } catch (_: Exception) {
                // If parsing throws or returns null, the end date is left empty. A missing
                // commitment date instead shows offerNoEndDate.
                null
            }
        } else {
            // canOpenCancellationFees below only checks that a commitment date exists. It stays
            // true when the date has passed or cannot be parsed.
            ResourceString(ResourceIds.offerNoEndDate)
        },
        canOpenCancellationFees = data.offer.currentPlan.commitmentDate != null,
        cancellationFeesUrl = data.offer.currentPlan.cancellationFeesUrl,
    )


    /**
     * Each help link becomes a help entry that navigates with the page reference "Offre".
     */
    private fun mapOffers(menu: List<Link>) = menu.map {
        DesignHelpEntry(it.label.toPlainText(), it.url, "Offre", ::navigateToLink)
    }

    /**
     * The force flag is passed through to the repository unchanged.
     */
    override fun fetchData(force: Boolean): Flow<Resource<OfferDetails>> {
        return repository.createResultFlow(force)
    }
    init {
        // repository is a constructor property, so it is already set when this init block runs.
        observeData()
    }
    companion object {
        /**
         * There is one factory instance, and every getFactory call returns that same object.
         */
        private val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val application: SelfcareApplication =
                    extras[APPLICATION_KEY] as SelfcareApplication
                // The repository is chosen from the line selection state at the moment of
                // creation. It is held in a val, so this view model keeps it even if the selection
                // changes later.
                val repository = application.controller.controllerHub.getOfferDetailRepository(application.controller.lineSelectionController.currentState)
                val vm = HubViewModel(application, repository)
                return vm as T
            }
        }
        fun getFactory(): ViewModelProvider.Factory {
            return FACTORY
        }
    }
}
