/*
 * Loads roaming information for a departure and arrival country pair and turns it into the
 * RoamingPricesModel the screen displays. The init block calls observeData from the base class.
 * fetchData and onDataLoaded are the overrides that supply the repository flow and receive each
 * loaded value. onDataLoaded casts the value to RoamingInfoConsoModel, and applyData replaces the
 * screen state with what buildState derives from it: messages, consumption zones, the price card,
 * options, advice and a feature-flagged help link. The companion factory builds the view model
 * from the application found in CreationExtras, which also provides the fetcher and the current
 * line.
 */
package app.roaming.prices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.welvelia.android.selfcare.data.controller.ConsoController
import com.welvelia.android.selfcare.data.model.conso.roaming.RoamingAlertLevel
import com.welvelia.android.selfcare.views.conso.roaming.country.Country
import conso.ZoneData
import consumption.isNotForfaitOnly
import com.welvelia.android.selfcare.data.model.conso.Zone
import flavor.FeatureFlags
import kotlinx.coroutines.flow.Flow
import app.navigation2.Resource
import design.help.DesignHelpEntry
import app.webview.LinkBuilder
import app.navigation2.BaseViewModel
import app.roaming.model.RoamingInfoConsoModel
import app.roaming.model.OptionModel
import app.appointment.state.ComposeScreenData
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.telecom.Line
import app.appointment.slot.PossessiveForm
import app.appointment.slot.UiText
import app.account.UpdatableData

/**
 * from and to select the roaming data by ISO code. profile is the selected line, may be null, and
 * only feeds the all-help link. The initial state is an empty placeholder until data arrives.
 */
class RoamingPricesViewModel(
    application: SelfcareApplication,
    private val from: Country,
    private val to: Country,
    private val repository: ConsoController.RoamingCountriesFetcher,
    private val profile: Line?
) : BaseViewModel<UpdatableData?>(
    application = application,
    initialData = ComposeScreenData(
        data = RoamingPricesModel(
            isFromFrance = false,
            messages = emptyList(),
            conso = null,
            prices = null,
            options = null,
            advice = null,
            bottomHelpLink = emptyList()
        )
    )
) {

    /**
     * Runs at construction, after the constructor properties used by fetchData are already set.
     */
    init {
        observeData()
    }

    /**
     * Every call, refreshed or not, requests the same from/to ISO code pair.
     */
    override fun fetchData(refresh: Boolean): Flow<Resource<UpdatableData?>> {
        return repository.fetchCountryRoaming(from.isoCode, to.isoCode)
    }

    /**
     * The cast throws if the loaded value is null or of another type.
     */
    override fun onDataLoaded(data: UpdatableData?, fromCache: Boolean) {
        val model = data as RoamingInfoConsoModel
        applyData(model, fromCache)
    }

    /**
     * Replaces the whole screen state. The cast of oldState relies on the screen data being a
     * RoamingPricesModel, as the initial state is.
     */
    protected fun applyData(data: RoamingInfoConsoModel, fromCache: Boolean) {
        updateScreenData { oldState ->
            buildState(data, oldState as RoamingPricesModel)
        }
    }

    private fun buildState(data: RoamingInfoConsoModel, oldState: RoamingPricesModel): RoamingPricesModel {
        // Compares the country's name, not its ISO code, with the literal "France".
        val isFromFrance = from.name == "France"
        // Each API message becomes one MessageUiModel in the same order; takeIf turns an empty
        // list into null.
        val messages = buildList {
            data.messages.forEach { apiMessage ->
                val icon = when(apiMessage.type) {
                    RoamingAlertLevel.WARNING -> DrawableIds2.warningIcon
                    RoamingAlertLevel.INFO -> DrawableIds2.infoIcon
                }
                // A missing API action yields a null action rather than an empty one.
                val action = apiMessage.action.let { apiAction ->
                    apiAction?.let {
                        ActionUiModel(description = apiAction.label, uri = apiAction.uri)
                    }
                }

                add(MessageUiModel(icon = icon, title = apiMessage.title, description = apiMessage.description, action = action))
            }
        }.takeIf { it.isNotEmpty() }

        // Null consos leave zones null. Otherwise each Zone maps to one ZoneData, flagged when its
        // code equals "HORS_FORFAIT", with a null title replaced by an empty string.
        val zones = (data.consos as List<Zone>?)?.map {
            ZoneData(
                isHorsForfait = it.code == "HORS_FORFAIT",
                titre = it.titre ?: "",
                subtitle = it.subtitle,
                conso = it.conso,
                listSousZones = it.listSousZones
            )
        }

        // No beyondTariff means no price card at all; each absent sub-tariff leaves its own price
        // model null.
        val prices = data.beyondTariff?.let { apiBeyond ->
            val priceModel = PriceCardModel(
                title = UiText.PlainText(apiBeyond.title),
                subtitle = apiBeyond.subtitle?.let { UiText.PlainText(it)},
                data = apiBeyond.internet?.label,
                callPriceModel = apiBeyond.calls?.let { CallPriceModel(it.outgoingLabel, it.incomingLabel) },
                textPriceModel = apiBeyond.sms?.let { TextPriceModel(it.outgoingLabel, it.incomingLabel) },
                mediaPriceModel = apiBeyond.mms?.let { MediaPriceModel(it.incomingLabel, it.textOutgoingLabel, it.photoOutgoingLabel, it.videoOutgoingLabel) }
            )

            // The possessive-titled BeyondCard is used only when consos is non-null and
            // isNotForfaitOnly returns true. Null consos or a false result give a FullCard; for
            // example, consos null gives FullCard.
            if (data.consos.let { it != null && (it as List<Zone>).isNotForfaitOnly() }) {
                PricesCardModel.BeyondCard(
                    title = UiText.FlaggedResource(ResourceIds.possessiveTitle, false, PossessiveForm.MON),
                    model = priceModel
                )
            } else {
                PricesCardModel.FullCard(
                    model = priceModel
                )
            }
        }

        // Options map one-to-one in order, each action converted directly; an empty list becomes
        // null.
        val options = data.options.map { apiOption: OptionModel ->
            OptionCardModel(
                        title = apiOption.name,
                        description = apiOption.description,
                        imgUri = apiOption.imageUri,
                        action = apiOption.action.let {
                            ActionUiModel(it.label, it.uri)
                        }
                    )
        }.takeIf { it.isNotEmpty() }

        // Each theme icon falls back to the other, and both stay null only when neither is given.
        // For example, only a dark URI fills both imgLightUri and imgDarkUri with it.
        val advice = data.advice?.let { apiAdvice ->
            AdviceCardModel(
                description = apiAdvice.description,
                imgLightUri = apiAdvice.lightThemeIconUri ?: apiAdvice.darkThemeIconUri,
                imgDarkUri = apiAdvice.darkThemeIconUri ?: apiAdvice.lightThemeIconUri,
                action = apiAdvice.action?.let {
                    ActionUiModel(it.label, it.uri)
                }
            )
        }

        // At most one help entry is built. Assistance wins when both flags are on, all-help comes
        // next, and otherwise the bottom list ends up empty.
        val help: DesignHelpEntry? = when{
            FeatureFlags.isAssistanceEnabled() -> DesignHelpEntry(
                label = UiText.ResourceString(ResourceIds.assistanceLabel),
                link = LinkBuilder.assistanceUrlPath("https://assistance.example/AssistanceMaConsoMobile"),
                linkPageRef = "SuiviConso",
                onClick = ::navigateToLink
            )
            // The link is built from the selected line's type and status; null is passed for both
            // when profile is null.
            FeatureFlags.isAllHelpEnabled() -> DesignHelpEntry(
                label = UiText.ResourceString(ResourceIds.allHelpLabel),
                link = LinkBuilder.assistanceUrl(profile?.lineType, profile?.lineStatus),
                linkPageRef = "SuiviConso",
                onClick = ::navigateToLink
            )
            else -> null
        }

        // listOfNotNull turns a null help entry into an empty list and a present one into a
        // single-item list.
        return RoamingPricesModel(
            isFromFrance = isFromFrance,
            messages = messages,
            conso = zones,
            prices = prices,
            options = options,
            advice = advice,
            bottomHelpLink = listOfNotNull(help)
        )
    }

    companion object {
        /**
         * The returned factory keeps only the country pair. The repository and line are read from
         * the application each time create runs.
         */
        fun createFactory(from: Country, to: Country): ViewModelProvider.Factory {
            return RoamingViewModelFactory (from, to)
        }

        private class RoamingViewModelFactory (
            private val from: Country,
            private val to: Country
        ) : ViewModelProvider.Factory {

            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras) : T {
                // Requires the application under APPLICATION_KEY; a missing or differently typed
                // value fails this cast.
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                // Whatever modelClass is requested, a RoamingPricesViewModel is built and cast to
                // T. getUserProfile() must return non-null, or the !! throws.
                @Suppress("UNCHECKED_CAST")
                return RoamingPricesViewModel(
                    application = application,
                    from = from,
                    to = to,
                    repository = application.appComponent.getUserProfile()!!,
                    profile = application.controller.lineSelectionController.currentStateItem
                ) as T
            }
        }
    }
}
