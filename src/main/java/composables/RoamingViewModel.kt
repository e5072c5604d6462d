/*
 * Drives a roaming picker where the user chooses an origin country and a destination country.
 * Loaded countries are sorted and copied into both input fields as suggestions, and feature flags
 * pick an optional help link. Screen state is a CountrySelectionUiModel held in the base view
 * model's UI state. Selection methods write the country, its label and a cleared error into a
 * field. validateAndSubmit logs a statistics event and emits OnValidate through eventFlow when
 * both countries are chosen; otherwise it puts an error on a field.
 */
package composables

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.appointment.slot.UiText
import app.appointment.state.ComposeScreenData
import flavor.FeatureFlags
import app.telecom.Line
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.util2.TextHelper
import app.webview.LinkBuilder
import com.welvelia.android.selfcare.data.controller.ConsoController
import com.welvelia.android.selfcare.views.conso.roaming.country.Country
import design.help.DesignHelpEntry
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.country.InternalCountryList

/**
 * Both fields start empty and there is no help link until data loads. A null helpProvider passes a
 * null line type and status to the all-help link.
 */
class RoamingViewModel(application: SelfcareApplication,
                       private val repository: ConsoController.RoamingCountriesFetcher,
                       private val helpProvider: Line?):
  BaseViewModel<InternalCountryList>(application,
    ComposeScreenData(data = CountrySelectionUiModel(
      from = InputTextModel(),
      to = InputTextModel(),
      bottomHelpLink = emptyList()
    ))) {

  companion object {
    /**
     * Reads the application from the creation extras; the cast throws if that application is not a
     * SelfcareApplication.
     */
    val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
      override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
        return RoamingViewModel(application,
            application.controller.consoController.roaming,
            application.controller.lineSelectionController.currentStateItem) as T
      }
    }
  }

  /**
   * Buffered so send rarely suspends. receiveAsFlow hands each event to a single collector, so
   * each submission is consumed once.
   */
  private val roamingEvents = Channel<RoamingEvents>(Channel.BUFFERED)
  val eventFlow = roamingEvents.receiveAsFlow()

  private val suggestions = mutableListOf<Country>()

  /**
   * Initializers and init blocks run in declaration order, so the channel and the suggestions list
   * already exist when observeData runs.
   */
  init {
    observeData()
  }

  override fun fetchData(refresh: Boolean): Flow<Resource<InternalCountryList>> {
    return repository.createResultFlow(refresh)
  }

  override fun onDataLoaded(data: InternalCountryList, refresh: Boolean) {
    updateScreenData { model ->
      buildModel(data, model as CountrySelectionUiModel)
    }
  }

  private fun buildModel(data: InternalCountryList, model: CountrySelectionUiModel): CountrySelectionUiModel {
    // Cleared first so that repeated loads do not duplicate entries.
    suggestions.clear()
    // Sorted with compareValues on the accent-stripped names, which is a case-sensitive string
    // comparison.
    suggestions.addAll(data.countries.map {
      Country(it.name, it.isoCode, it.countryCode, it.welcome)
    }.sortedWith { o1, o2 -> compareValues(TextHelper.removeAccents(o1.name),
      TextHelper.removeAccents(o2.name)) })

    // Filled in place; the shallow copy below keeps these same InputTextModel instances and lists.
    model.from.suggestions.clear()
    model.from.suggestions.addAll(suggestions)
    model.to.suggestions.clear()
    model.to.suggestions.addAll(suggestions)

    // The help link shown depends on which help feature is enabled; none when neither is
    val bottomHelpLink: DesignHelpEntry? = when {
      // Checked first, so the assistance link wins when both flags are on.
      FeatureFlags.isAssistanceLinkEnabled() ->
        DesignHelpEntry(UiText.ResourceString(ResourceIds.help_assistance_title),
          LinkBuilder.assistanceUrlPath("https://c.operator.example/AppAssistanceMaConsoMobile"),
          "SuiviConso", ::navigateToLink)
      FeatureFlags.isAllHelpLinkEnabled() -> {
        val lineType = helpProvider?.lineType
        val lineStatus = helpProvider?.lineStatus
        DesignHelpEntry(UiText.ResourceString(ResourceIds.help_all_title),
          LinkBuilder.assistanceUrl(lineType, lineStatus), "SuiviConso", ::navigateToLink)
      }
      else -> null
    }

    // listOfNotNull gives an empty list when no flag matched.
    return model.copy(
      bottomHelpLink = listOfNotNull(bottomHelpLink)
    )
  }

  /**
   * Changes the destination field's state in place and returns the same model instance to
   * updateScreenData.
   */
  private fun selectDestination(selected: Country, model: CountrySelectionUiModel) =
    model.apply {
      to.selectedValue.value = selected
      to.text.value = selected.formatCountryLabel()
      to.errorMessage.value = null
    }

  /**
   * Writes straight into the current model's snapshot state without going through
   * updateScreenData.
   */
  fun setFromCountry(selected: Country) {
    (getUiState().value.data as CountrySelectionUiModel).from.selectedValue.value = selected
    (getUiState().value.data as CountrySelectionUiModel).from.text.value = selected.formatCountryLabel()
    (getUiState().value.data as CountrySelectionUiModel).from.errorMessage.value = null
  }

  fun selectToCountry(selected: Country) {
    updateScreenData { model ->
      selectDestination(selected, model as CountrySelectionUiModel)
    }
  }

  fun validateAndSubmit() {
    val uiModel = getUiState().value.data as CountrySelectionUiModel

    val fromCountry = uiModel.from.selectedValue.value
    val toCountry = uiModel.to.selectedValue.value

    if(fromCountry != null && toCountry != null){
      // For example, France and Spain give the label "France > Spain".
      val gaLabel = "${fromCountry.name} > ${toCountry.name}"
      getSelfcareApplication().controller.statisticsTracker.sendCustomEvent("user_action", "roaming", gaLabel)
      viewModelScope.launch {
        roamingEvents.send(RoamingEvents.OnValidate(fromCountry, toCountry))
      }
      return
    } else if(fromCountry == null){
      uiModel.from.errorMessage.value = UiText.ResourceString(ResourceIds.roaming_destination_not_selected)
    } else {
      uiModel.to.errorMessage.value = UiText.ResourceString(ResourceIds.roaming_destination_not_selected)
    }
  }
}
