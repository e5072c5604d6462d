package app.equipment

import app.account.UpdatableData

/**
 * Generated equals uses only these three fields, not inherited UpdatableData state.
 */
data class EquipmentDetail(
    val shortDescription: String,
    val longDescription: String,
    val helpLink: List<String>,
) : UpdatableData()
