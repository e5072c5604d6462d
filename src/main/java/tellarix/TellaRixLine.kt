/*
 * One line entry: id, title, name, surname, optional pseudo and family line type.
 */
package tellarix

import com.welvelia.android.selfcare.data.repository.family.dashboard.model.FamilyLineType

data class TellaRixLine(
    val lineId : String,
    val title : String,
    val name : String,
    val surname : String,
    val pseudo : String?,
    val lineType: FamilyLineType,
)
