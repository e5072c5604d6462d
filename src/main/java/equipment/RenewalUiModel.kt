package equipment

import app.list.QuickAccessSimpleUiModel
import design.help.DesignHelpEntry
import kotlin.collections.emptyList

/**
 * Every field has a default, so RenewalUiModel() means no renewal model and empty lists.
 */
internal data class RenewalUiModel(
    val renewalModel: RenewalModel? = null,
    val equipments: List<QuickAccessSimpleUiModel> = emptyList(),
    val helpLinks: List<DesignHelpEntry> = emptyList()
)
