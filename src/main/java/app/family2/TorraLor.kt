/*
 * One family bill line: amount, date, optional PDF id and pseudo, keyed by line id and line type.
 */
package app.family2

import com.welvelia.android.selfcare.data.repository.family.dashboard.model.FamilyLineType
import java.util.Date

data class TorraLor(
        val amount : String?,
        val date : Date?,
        val lineId : String,
        val pdfId : String?,
        val pseudo : String?,
        val lineType: FamilyLineType
)
