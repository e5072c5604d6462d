/*
 * Holds one delivery relay point as UpdatableData: relay and network codes and names, address,
 * city and postal code, plus nullable opening hours and coordinates.
 */
package sav.delivery

import app.account.UpdatableData
import com.welvelia.android.autodiag.data.model.cases.OpeningHoursData

data class SavDeliveryModel (
    val postalCode: String,
    val networkCode: String,
    val relayCode: String,
    val address: String,
    val openingHoursData: OpeningHoursData?,
    val city: String,
    val relayName: String,
    val networkName: String,
    val latitude: Double?,
    val longitude: Double?

) : UpdatableData()
