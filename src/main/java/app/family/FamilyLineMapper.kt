/*
 * Converts a deserialized monthly sharing record into a MonthlySharingLine. It maps the raw line
 * type to FamilyLineType, each shared element through SharedElementMapper, and the nested plan
 * through toDataPlan.
 */
package app.family

import accounts.DateFormats
import com.welvelia.android.selfcare.data.repository.family.dashboard.model.FamilyLineType
import family.sharing.MonthlySharingLine
import velvobex.SharedElementMapper

/** Returns null when the line id or the line type is missing. */
fun MonthlySharingData.toLineModel(): MonthlySharingLine? {
    return if (lineId != null && lineType != null) {
        // The local shadows the String property, and !! is needed because a var property is not
        // smart-cast after the check.
        val lineType = FamilyLineType.fromValue(this.lineType!!)
        return MonthlySharingLine(
            lineId = lineId!!,
            lineType = lineType,
            sharedElement = sharedElement?.map {
                SharedElementMapper.toSharedElement(it)
            } ?: emptyList(),
            groupNextDataToShare = groupNextDataToShare,
            sharedDataNextDate = DateFormats.parseDate(sharedDataNextDate, DateFormats.isoMillisOffsetFormat),
            intialDataPlan = intialDataPlan?.toDataPlan(),
            gel = gel,
            sharedData = sharedData,
            coeur = coeur,
            showDateEffect = showDateEffect,
            // fixed lines without a pseudo get a default label
            pseudo = if (lineType == FamilyLineType.FIXE && pseudo == null) "Ligne Fixe" else pseudo
        )
    } else null
}
