/*
 * Monthly sharing state for one family line; every field after sharedElement is nullable, so
 * consumers must handle values that are absent.
 */
package family.sharing

import com.welvelia.android.selfcare.data.repository.family.dashboard.model.FamilyLineType
import family.GelSharingData
import java.util.Date

data class MonthlySharingLine (
    val lineId : String,
    val lineType : FamilyLineType,
    val sharedElement : List<velvobex.FamilySharedElementInternal>,
    val groupNextDataToShare : Int? ,
    val sharedDataNextDate : Date? ,
    val intialDataPlan : InitialDataPlan? ,
    val gel : GelSharingData? ,
    val sharedData  : Int? ,
    val coeur  : Boolean? ,
    val showDateEffect : Boolean? ,
    val pseudo : String?
)
