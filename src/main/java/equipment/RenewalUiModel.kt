package equipment

import kotlin.collections.emptyList

/**
 * Every field has a default, so RenewalUiModel() means no renewal model and empty lists.
 */
internal data class RenewalUiModel(
    val renewalModel: RenewalModel? = null,
    val equipments: List<Equipment> = emptyList(),
    val helpLinks: List<HelpLink> = emptyList()
)
