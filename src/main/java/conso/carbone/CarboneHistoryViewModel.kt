/*
 * Builds the carbon footprint history screen for the line selected when the view model is created.
 * fetchData picks the history loader from the consumption controller for that line type.
 * onDataLoaded asks the same controller for carbon equivalents and passes both to buildState.
 * buildState assembles the header, equivalence cards, scaled history bars, quick links and a help
 * entry into one UiModel. A missing or unknown line gets no loader and no carbon data, and every
 * click lambda ends in navigateToLink.
 */
package conso.carbone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.account.Session
import app.activation5.LineType
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import app.list.ListHeaderUiModel
import app.list.QuickAccessListUiModel
import app.list.QuickAccessUiModel
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.webview.LinkBuilder
import com.welvelia.android.selfcare.data.controller.ConsoDataController
import com.welvelia.android.selfcare.data.model.conso.ConsoCarboneHistoryData
import com.welvelia.android.selfcare.data.model.conso.ConsoCarboneHistoryDataValue
import com.welvelia.android.selfcare.data.model.conso.EnCoursEquivalentCarbone
import com.welvelia.android.selfcare.data.model.conso.EncoursAction
import design.help.DesignHelpEntry
import flavor.FeatureFlags
import icontext.IconTextUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class CarboneHistoryViewModel(
    application: SelfcareApplication,
    private val consoSource: Session?,
    private val infoConsoController: ConsoDataController
) : BaseViewModel<ConsoCarboneHistoryData>(
    initialData = ComposeScreenData(isLoading = true, data = UiModel()),
    application = application
) {

    companion object {
        /**
         * Reads the application from the creation extras and captures the line selection state at
         * that moment, so a later line change needs a new view model. The cast throws if the
         * application is not a SelfcareApplication.
         */
        private val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                return CarboneHistoryViewModel(application, application.controller.lineSelectionController.currentState, application.controller.consoDataController) as T
            }
        }

        fun getFactory(): ViewModelProvider.Factory = factory
    }

    init {
        observeData()
    }

    /**
     * The image appears only with the all-help flag, while the branded background follows the
     * donation flag instead.
     */
    private fun buildHeaderInfo(carbone: EnCoursEquivalentCarbone) = HistoryInfoHeaderUiModel(
        imgResId = DrawableIds2.HISTORY_HEADER_IMAGE.takeIf { FeatureFlags.isAllHelpEnabled() },
        brandBackgroundColor = FeatureFlags.isDonationEnabled(),
        title = carbone.conso.libelle,
        subtitle = carbone.emitSince.libelle
    )

    /**
     * The donation card is built each time but kept only when the donation flag is on; otherwise
     * it is null.
     */
    private fun buildEquivalence(carbone: EnCoursEquivalentCarbone) = EquivalenceUiModel(
        title = carbone.equivalents.title,
        equivalence = carbone.equivalents.details.map {
            // The value text is the first value's label, and the description is libelleSansValeurs
            // with that value's nom removed. With no values, the label is empty and the
            // description stays unchanged.
            ConsoCarbonItem(
                it.imgUrl,
                it.conso.listValeurs.firstOrNull()?.libelle.orEmpty(),
                it.conso.libelleSansValeurs?.replace(it.conso.listValeurs.firstOrNull()?.nom.orEmpty(), "").orEmpty()
            )
        },
        donationCard = DonationCardModel(
            drawable = DrawableIds2.DONATION_DRAWABLE,
            content = UiText.ResourceString(resId = ResourceIds.DONATION_TITLE),
            actionLabel = UiText.ResourceString(resId = ResourceIds.DONATION_ACTION),
            action = { onDonationAction() }
        ).takeIf { FeatureFlags.isDonationEnabled() }
    )

    private fun onDonationAction() {
        // Only a mobile line gets the mobile link; fixed, unknown and a missing session all fall
        // to the fixed one.
        val link = when(consoSource?.callbacks?.lineType) {
            is LineType.MobileLine -> "https://c.operator.example/AppJefaisundonmobile"
            else -> "https://c.operator.example/AppJefaisundonfixe"
        }
        navigateToLink(link, null)
    }

    private fun buildLinksCard(carbone: EnCoursEquivalentCarbone) = QuickAccessListUiModel(
        header = ListHeaderUiModel(title = carbone.links.title),
        content = carbone.links.actions.map { action ->
            QuickAccessUiModel(
                description = IconTextUiModel(subtitle = action.libelle),
                onClick = { onLinkAction(action) }
            )
        }
    )

    private fun onLinkAction(action: EncoursAction) {
        // This one code goes to an in-app billing path whatever its uri is; for any other action,
        // a null uri makes the click do nothing.
        if (action.code == "DEMATERIALISER_MA_FACTURE") {
            navigateToLink("/perso/_facturation", null)
        } else {
            action.uri?.let { navigateToLink(it, null) }
        }
    }

    /**
     * Bars are scaled against the largest quantity across all values of all entries, though each
     * bar uses only its first value. With a max of 4.0, a first quantite of 2.0 gives 0.5. A zero
     * or missing max becomes 1.0, so there is no division by zero, and coerceIn clamps any ratio
     * outside 0 to 1.
     */
    private fun buildHistory(list: List<ConsoCarboneHistoryDataValue>?): List<HistoryInfoUiModel> {
        // Highest quantity of the whole history, used to scale each entry between 0 and 1
        val maxValeur = list?.mapNotNull { it.values.maxOfOrNull { item -> item.quantite } }?.maxOrNull()?.takeIf { it != 0.0 } ?: 1.0
        return list?.mapNotNull {
            val firstItem = it.values.firstOrNull()
            val date = it.date
            val quantityLabel = firstItem?.libelle
            // Entries lacking a date, a first value or its label are dropped rather than shown
            // with blanks; a null list gives an empty history.
            if (date != null && firstItem != null && quantityLabel != null) {
                HistoryInfoUiModel(((firstItem.quantite) / maxValeur).toFloat().coerceIn(0f..1f),  date, quantityLabel )
            } else {
                null
            }
        } ?: emptyList()
    }

    /**
     * Without carbon data the header, equivalence and links cards are null, but the history is
     * still built from data, so the screen can show bars alone.
     */
    private fun buildState(carbone: EnCoursEquivalentCarbone?, data: ConsoCarboneHistoryData, lineType: LineType?, state: UiModel) = UiModel(
        headerData = carbone?.let { buildHeaderInfo(it) },
        equivalentCards = carbone?.let { buildEquivalence(it) },
        history = buildHistory(data.history),
        linksCard = carbone?.let { buildLinksCard(it) },
        bottomHelp = if (FeatureFlags.isAllHelpEnabled()) {
            // With the all-help flag, the assistance link is built from line type and status;
            // otherwise a fixed path is used per line type, mobile versus everything else.
            listOf(
                DesignHelpEntry(
                    label = UiText.ResourceString(resId = ResourceIds.CONSO_HELP_TITLE),
                    link = LinkBuilder.assistanceUrl(lineType, consoSource?.callbacks?.lineStatus),
                    linkPageRef = "SuiviConso",
                    onClick = ::navigateToLink
                )
            )
        } else {
            listOf(
                DesignHelpEntry(
                    label = UiText.ResourceString(resId = ResourceIds.CONSO_HELP_TITLE),
                    link = when(lineType) {
                        is LineType.MobileLine -> LinkBuilder.assistanceUrlPath("https://c.operator.example/AppAssistanceMaConsoMobile")
                        else -> LinkBuilder.assistanceUrlPath("https://c.operator.example/AppAssistanceMaConsoFixe")
                    },
                    linkPageRef = "SuiviConso",
                    onClick = ::navigateToLink
                )
            )
        }
    )

    /**
     * Carbon data is read from the controller here, not from data. If the controller is not the
     * subclass matching the line type, the safe cast yields null and only the history is shown.
     */
    override fun onDataLoaded(data: ConsoCarboneHistoryData, forceRefresh: Boolean) {
        val lineType = consoSource?.callbacks?.lineType
        val carbone = when(lineType) {
            is LineType.FixedLine -> (infoConsoController.getController(consoSource) as? ConsoDataController.FixeConsoController)?.getEquivalentsCarbone()
            is LineType.MobileLine -> (infoConsoController.getController(consoSource) as? ConsoDataController.MobileConsoController)?.parseEquivalentsCarbone()
            null, LineType.UnknownLine -> null
        }
        updateScreenData { buildState(carbone, data, lineType, it as UiModel) }
    }

    /**
     * A missing or unknown line returns an empty flow, so nothing loads; a controller of the wrong
     * subclass gives null instead.
     */
    override fun fetchData(forceRefresh: Boolean): Flow<Resource<ConsoCarboneHistoryData>>? =
        when(consoSource?.callbacks?.lineType) {
            is LineType.FixedLine -> (infoConsoController.getController(consoSource) as? ConsoDataController.FixeConsoController)?.loadCarboneHistory() as Flow<Resource<ConsoCarboneHistoryData>>?
            is LineType.MobileLine -> (infoConsoController.getController(consoSource) as? ConsoDataController.MobileConsoController)?.loadCarboneHistory() as Flow<Resource<ConsoCarboneHistoryData>>?
            null, LineType.UnknownLine -> emptyFlow()
        }
}
