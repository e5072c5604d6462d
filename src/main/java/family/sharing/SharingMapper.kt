/*
 * Converts one-shot sharing API data into domain models, rejecting incomplete records by returning
 * null instead of throwing. toOneShotSharingLine checks the offer's fields and maps each detail
 * through toSharingLineDetail. A null result from either drops that offer or that detail.
 */
package family.sharing

import accounts.DateFormats
import app.family.OneShotSharingData
import app.family.OneShotSharingLineDetailData
import com.welvelia.android.selfcare.data.repository.family.dashboard.model.FamilyLineType

object  SharingMapper {

    fun toOneShotSharingLine (oneShotSharingData : OneShotSharingData) : OneShotDataSharingLine? {
        // If any of these five values is missing, null is returned and the repository stores no
        // offer for that slot; past this check the fields are smart-cast to non-null.
        if (oneShotSharingData.canGive == null || oneShotSharingData.totalAvailable == null || oneShotSharingData.minimum == null || oneShotSharingData.maximum == null || oneShotSharingData.step == null)
            return null

        return OneShotDataSharingLine(
            canGive =  oneShotSharingData.canGive ,
            totalAvailable = oneShotSharingData.totalAvailable ,
            minimum = oneShotSharingData.minimum,
            maximum = oneShotSharingData.maximum,
            step = oneShotSharingData.step,
            linesDetails = oneShotSharingData.linesDetails?.mapNotNull { detail -> toSharingLineDetail(lineDetail = detail) }.orEmpty()
        )

    }

    /**
     * Needs lineId, lineType, blocked and availableDate; the remaining numbers pass through
     * whether null or not.
     */
    private fun toSharingLineDetail ( lineDetail : OneShotSharingLineDetailData) : OneShotSharingLineDetail? {
        if (lineDetail.lineId == null || lineDetail .lineType == null || lineDetail.blocked == null || lineDetail.availableDate == null )
            return null
        // lineType is converted by FamilyLineType.fromValue, and the date string is parsed with
        // DateFormats.dateDashFrenchFormat.
        return OneShotSharingLineDetail(
            lineId = lineDetail.lineId ,
            lineType = FamilyLineType.fromValue(lineDetail.lineType),
            remainingPlan = lineDetail.remainingPlan?.toDataPlan(),
            transferredData = lineDetail.transferredData,
            monthThreshold = lineDetail.monthThreshold,
            shareableData = lineDetail.shareableData ,
            blocked = lineDetail.blocked ,
            availableDate = DateFormats.parseDate(lineDetail.availableDate , DateFormats.dateDashFrenchFormat)
         )
    }

}
