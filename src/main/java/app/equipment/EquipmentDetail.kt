/*
 * Short and long description text plus help links, carried as an UpdatableData subclass.
 */
package app.equipment

import app.account.UpdatableData
import app.status2.Link

data class EquipmentDetail(
    val shortDescription: String,
    val longDescription: String,
    val helpLinks: List<Link>,
) : UpdatableData()
