/*
 * Turns the serialized buyback payload into an RmpgInfo, or returns null when a required field is
 * missing or a date fails to parse. Dates are read as ISO, compared with the current time to set
 * the flag passed on, then reformatted with the French date format.
 */
package com.welvelia.android.selfcare.data.repository.parc.device.model

import accounts.DateFormats
import app.device2.RmpgInfo
import java.text.ParseException
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RmpgInfoData(
  @SerialName("eligibleRMPG") val rmpgEligible: Boolean? = null,
  val mobileDesignation: String? = null,
  @SerialName("prixReprise") val buybackPrice: Double? = null,
  @SerialName("dateDebutReprise") val startBuybackDate: String? = null,
  @SerialName("dateFinReprise") val endBuybackDate: String? = null
) {
  fun toInternalModel(): RmpgInfo? {
    // The three fields are required, but both dates are optional.
    return if (rmpgEligible == null ||
               mobileDesignation == null ||
               buybackPrice == null
    ) {
      null
    } else {
      try {
        // A missing date stays null, which makes the check false: for example, eligible with no
        // end date yields false.
        val startDate = startBuybackDate?.let { DateFormats.dateIsoFormat.parse(it) }
        val endDate = endBuybackDate?.let { DateFormats.dateIsoFormat.parse(it) }
        val now = Date()
        // Eligible: only inside the buyback window; not eligible: as long as the window has not ended
        val dateOkEvaluation =
            rmpgEligible && startDate != null && now.after(startDate) && endDate != null && now.before(endDate) ||
              !rmpgEligible && endDate != null && now.before(endDate)
        val startDateString = startDate?.let { DateFormats.frenchDateFormat.format(startDate) }
        val endDateString = endDate?.let { DateFormats.frenchDateFormat.format(endDate) }
        RmpgInfo(
            dateOkEvaluation,
            mobileDesignation,
            buybackPrice,
            startDateString,
            endDateString
        )
      } catch (e: ParseException) {
        // One malformed date string drops the whole object, not only that date.
        null
      }
    }
  }
}
