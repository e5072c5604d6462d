/*
 * Groups a nullable renewal date, the equipment list and help links as UpdatableData.
 */
package app.equipment

import app.account.UpdatableData
import app.status2.Link

data class EquipmentsDetails(
    val renewalDate: String?,
    val equipments: List<Equipment>,
    val helpLinks: List<Link>,
) : UpdatableData()
