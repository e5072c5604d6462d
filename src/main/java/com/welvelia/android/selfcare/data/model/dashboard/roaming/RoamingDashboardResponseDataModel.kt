/*
 * Decodes the roaming dashboard JSON, whose keys are French, and converts it into
 * RoamingDashboardResponseModel through toInternalModel. That conversion drops the plan or bill
 * group when a required field is missing and reorders zones. Push options and beyond-tariff data
 * convert through their own toInternalModel.
 */
package com.welvelia.android.selfcare.data.model.dashboard.roaming

import com.welvelia.android.selfcare.data.model.conso.Zone
import com.welvelia.android.selfcare.data.model.conso.roaming.BeyondTariffDataModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.roaming.BillModel
import app.roaming.PlanModel
import app.roaming.RoamingDashboardResponseModel

@Serializable
internal data class RoamingDashboardResponseDataModel(
  @SerialName("libelleBienvenue") val welcomeLabel: String?,
  @SerialName("numeroLigne") val msisdn: String?,
  @SerialName("libelleOffre") val offerName: String?,
  @SerialName("dateDebutPeriode") val currentPlanStartDate: String?,
  @SerialName("dateFinPeriode") val currentPlanEndDate: String?,
  @SerialName("dateDebutPeriodeSuivante") val nextPlanStartDate: String?,
  @SerialName("montantDerniereFacture") val lastBillAmount: String?,
  @SerialName("dateDerniereFacture") val lastBillDate: String?,
  @SerialName("affichageMontantDerniereFacture") val displayLastBill: Boolean?,
  @SerialName("zones") val conso: List<Zone>?,
  @SerialName("pushOptions") val pushOptions: PushOptionsDataModel?,
  @SerialName("tarifAuDela") val beyondTariff: BeyondTariffDataModel?
) {
  fun toInternalModel(): RoamingDashboardResponseModel {
    return RoamingDashboardResponseModel(
      welcomeLabel,
      if (msisdn != null && offerName != null && currentPlanStartDate != null && currentPlanEndDate != null) {
        // Built only when line number, offer name and both period dates are present;
        // nextPlanStartDate alone may be null.
        PlanModel(
          msisdn,
          offerName,
          currentPlanStartDate,
          currentPlanEndDate,
          nextPlanStartDate
        )
      } else {
        null
      },
      if (lastBillAmount != null && lastBillDate != null && displayLastBill != null) {
        // Needs amount, date and the display flag together; the constructor takes the date before
        // the amount.
        BillModel(
          lastBillDate,
          lastBillAmount,
          displayLastBill
        )
      } else {
        null
      },
      conso?.sortedWith(ZoneCodeComparator()),
      pushOptions?.toInternalModel(),
      beyondTariff?.toInternalModel()
    )
  }

  // Puts "PACK_SEJOUR" zones first
  private class ZoneCodeComparator : Comparator<Zone> {
    override fun compare(o1: Zone, o2: Zone): Int {
      // False orders before true, so with only o1 a PACK_SEJOUR zone, false.compareTo(true) gives
      // -1 and o1 goes first; sortedWith is stable, so other zones keep their received order.
      return ((o2.code == "PACK_SEJOUR").compareTo(o1.code == "PACK_SEJOUR"))
    }
  }
}
