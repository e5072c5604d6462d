/*
 * Loads equipment details from EquipmentOfferSource and turns them into the RenewalUiModel that
 * EquipmentTabScreen shows. BaseViewModel receives fetchData and onDataLoaded as overrides. Each
 * loaded EquipmentsDetails passes through loadData and buildUiModel, which produce the renewal
 * date, the equipment list and the help links. The click callbacks built here route through
 * BaseViewModel's navigation methods, either to the details screen or to external links.
 */
package equipment

import accounts.DateFormats
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.account.UpdatableData
import app.appointment.slot.UiText
import app.appointment.slot.toPlainText
import app.appointment.state.ComposeScreenData
import app.equipment.Equipment
import app.equipment.EquipmentsDetails
import app.list.QuickAccessSimpleUiModel
import app.navigation2.BaseViewModel
import app.navigation2.Resource
import app.offer.equipment.EquipmentOfferSource
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import design.help.DesignHelpEntry
import equipment2.EquipmentDetailsFragment
import java.util.Date
import kotlinx.coroutines.flow.Flow

class EquipmentViewModel(
    application: SelfcareApplication,
    private val repository: EquipmentOfferSource
) : BaseViewModel<EquipmentsDetails>(application, ComposeScreenData(isLoading = true, data = RenewalUiModel())) {

    companion object {

        private val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                // The application comes from the creation extras and must be a
                // SelfcareApplication, otherwise the cast throws; its controller hub supplies the
                // repository.
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as SelfcareApplication
                val controller = application.controller
                return EquipmentViewModel(
                    application,
                    controller.controllerHub.equipmentOfferSource
                ) as T
            }

        }

        val factory: ViewModelProvider.Factory
            get() = FACTORY

    }

    init {
        observeData()
    }

    /**
     * The forced flag is passed straight through to the repository's result flow.
     */
    override fun fetchData(forced: Boolean): Flow<Resource<EquipmentsDetails>>? {
        return repository.createResultFlow(forced)
    }

    override fun onDataLoaded(data: EquipmentsDetails, forced: Boolean) {
        @Suppress("UNCHECKED_CAST")
        loadData(data as EquipmentsDetails, forced)
    }

    protected fun loadData(data: EquipmentsDetails, forced: Boolean) {
        // The new model is built entirely from data, so nothing from the previous model carries
        // over into it.
        updateScreenData { buildUiModel(data, it as RenewalUiModel) }
    }

    private fun buildUiModel(data: EquipmentsDetails, currentModel: RenewalUiModel) = RenewalUiModel(
        renewalModel = buildRenewalDate(data),
        equipments = buildRenewalItems(data),
        helpLinks = buildEquipmentItems(data)
    )

    private fun buildEquipmentItems(data: EquipmentsDetails): List<DesignHelpEntry> {
        // Each help link becomes a design entry whose click forwards its url and title to
        // navigateToLink.
        return data.helpLinks.map { link ->
            DesignHelpEntry(
                label = link.label.toPlainText(),
                link = link.url,
                linkPageRef = "Equipement"
            ) { url, title ->
                navigate(url, title)
            }
        }
    }

    private fun navigate(url: String, title: String?) {
        navigateToLink(url, title)
    }

    private fun buildRenewalItems(data: EquipmentsDetails): List<QuickAccessSimpleUiModel> {
        // Each equipment becomes a list row, and clicking it opens the details route with that
        // equipment's label and code as arguments.
        return data.equipments.map { equipment ->
            QuickAccessSimpleUiModel(
                label = equipment.label,
                sublabel = equipment.shortDescription,
                onClick = { openDetails(equipment) },
                imageUrl = equipment.picUrl
            )
        }
    }

    private fun openDetails(equipment: Equipment) {
        val args = EquipmentDetailsFragment.createArguments(equipmentName = equipment.label, equipmentCode = equipment.code)
        navigateTo("/equipement/details", args)
    }

    /**
     * A missing date, or a parse that returns null, yields null, which hides the renewal section.
     * A date earlier than the current time gives the past text with no argument and isPast true.
     * Otherwise the original date string is placed into the upcoming text and isPast is false.
     */
    private fun buildRenewalDate(data: EquipmentsDetails): RenewalModel? {
        val dateStr = data.renewalDate ?: return null
        val renewalDate = DateFormats.frenchDateFormat.parse(dateStr) ?: return null
        if (renewalDate.before(Date())) {
            return RenewalModel(
                date = UiText.ResourceString(ResourceIds.renewal_date_past),
                isPast = true
            )
        }
        return RenewalModel(
            date = UiText.ResourceString(ResourceIds.renewal_date_upcoming, dateStr),
            isPast = false
        )
    }

}
