package app.torralor

import accounts.DateFormats
import app.family2.TorraLor
import com.welvelia.android.selfcare.data.repository.family.dashboard.model.FamilyLineType

/**
 * Returns null when lineId or lineType is missing. The canAccessPdf, canAccessFacture and group
 * flags are not carried into TorraLor.
 */
fun TorraLorData.toTorraLorLine(): TorraLor? {
    if (this.lineId != null && this.lineType != null) {
        val lineType = FamilyLineType.fromValue(this.lineType)
        return TorraLor(
            amount = this.amount,
            date = DateFormats.parseDate(
                this.lastBillDate,
                DateFormats.isoMillisOffsetFormat
            ),
            lineId = this.lineId,
            pdfId = this.pdfId,
            pseudo = if (lineType == FamilyLineType.FIXE && this.pseudo == null) "Ligne Fixe" else this.pseudo,
            lineType = lineType
        )
    }
    return null
}
