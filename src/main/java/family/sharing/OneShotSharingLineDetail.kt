/*
 * Per-line detail of a one-shot offer; the id, type, blocked flag and available date are always
 * present.
 */
package family.sharing

import com.welvelia.android.selfcare.data.repository.family.dashboard.model.FamilyLineType
import java.util.Date

data class OneShotSharingLineDetail (
    val lineId : String,
    val lineType : FamilyLineType ,
    val remainingPlan : InitialDataPlan? ,
    val transferredData : Int? ,
    val monthThreshold : Int? ,
    val shareableData : Int?,
    val blocked : Boolean ,
    val availableDate : Date
)
