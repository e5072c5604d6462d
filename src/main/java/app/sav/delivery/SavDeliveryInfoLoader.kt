/*
 * Fetches the details of a delivery relay point and turns them into a SavDeliveryModel.
 * callWebService asks RelayInfoDataSource for raw JSON using the network and relay codes.
 * fetchData decodes that JSON into SavDeliveryModel, adding a multi-line address and a weekly
 * opening-hours object. A null payload throws WebServiceException(3, "(null)"). A missing required
 * field throws WebServiceException(6). Unreadable opening hours never fail the load; they only
 * leave the hours null.
 */
package app.sav.delivery

import app.data.RelayInfoDataSource
import app.resources.SelfcareApplication
import app.util2.jsonConfig
import com.welvelia.android.autodiag.data.model.cases.OpeningHoursData
import com.welvelia.android.selfcare.data.controller.ParameterRepository
import com.welvelia.android.selfcare.data.repository.Response
import com.welvelia.android.selfcare.data.repository.sav.model.OpeningHoursDataModel
import com.welvelia.android.selfcare.data.repository.sav.model.SavDeliveryDataModel
import com.welvelia.android.selfcare.webservice.WebServiceException
import dates.DateUtils2
import sav.delivery.SavDeliveryModel
import java.text.ParseException
import java.util.Date

class SavDeliveryInfoLoader(private val datasource: RelayInfoDataSource, application: SelfcareApplication) : ParameterRepository<SavDeliveryParameter, SavDeliveryModel>(application) {
    override val requestName = "ws_case_info_relais"
    override val suffix: String = "sav_delivery"

    /**
     * Returns the data source's string unchanged, null included.
     */
    override suspend fun callWebService(parameter: SavDeliveryParameter): String? = fetchCaseInfo(parameter)

    private suspend fun fetchCaseInfo(parameter: SavDeliveryParameter): String? {
        // codeReseau is passed first and codeRelais second.
        return datasource.getRelayInfo(parameter.codeReseau, parameter.codeRelais)
    }

    @Throws(WebServiceException::class)
    override fun fetchData(rawData: String?): SavDeliveryModel? =
        if (rawData != null) {

            // The payload is wrapped in a Response envelope, and only its response field is kept.
            // Decoding errors from jsonConfig are not caught here, so they reach the caller.
            val res = jsonConfig.decodeFromString(Response.serializer(SavDeliveryDataModel.serializer()), rawData).response

            val savDeliveryDataModel = res as SavDeliveryDataModel

            // The hours are built before the required-field check. They may be null, which happens
            // when the list is missing or any entry is invalid, and the model is still created.
            val openingHoursData = buildOpeningHours(savDeliveryDataModel.openingHoursData)

            val postelCode = savDeliveryDataModel.postalCode
            val networkCode = savDeliveryDataModel.networkCode
            val relayCode = savDeliveryDataModel.relayCode
            val city = savDeliveryDataModel.city
            val relayName = savDeliveryDataModel.relayName
            val networkName = savDeliveryDataModel.networkName
            // All six of these must be non-null. address1 to address4, latitude and longitude are
            // optional. For example, a payload with city null throws WebServiceException(6) and
            // produces no model.
            if (postelCode != null && networkCode != null && relayCode != null && city != null && relayName != null && networkName != null) {

                // Address
                val addressB = StringBuilder()
                // Each non-blank line ends with a newline. For example, relayName "R", address1
                // "L1", a blank address2, postal code "P" and city "C" give "R\nL1\nP C".
                if (savDeliveryDataModel.relayName?.isNotBlank() == true) {
                    addressB.append(savDeliveryDataModel.relayName)
                    addressB.append('\n')
                }
                if (savDeliveryDataModel.address1?.isNotBlank() == true) {
                    addressB.append(savDeliveryDataModel.address1)
                    addressB.append('\n')
                }
                if (savDeliveryDataModel.address2?.isNotBlank() == true) {
                    addressB.append(savDeliveryDataModel.address2)
                    addressB.append('\n')
                }
                if (savDeliveryDataModel.address3?.isNotBlank() == true) {
                    addressB.append(savDeliveryDataModel.address3)
                    addressB.append('\n')
                }
                if (savDeliveryDataModel.address4?.isNotBlank() == true) {
                    addressB.append(savDeliveryDataModel.address4)
                    addressB.append('\n')
                }
                // The postal code always carries a trailing space, so a blank city leaves the
                // address ending in "P ".
                if (postelCode.isNotBlank()) addressB.append("$postelCode ")
                if (city.isNotBlank()) addressB.append(city)
                val address = addressB.toString()

                val model = SavDeliveryModel(
                    postalCode = postelCode,
                    networkCode = networkCode,
                    relayCode = relayCode,
                    address = address,
                    openingHoursData = openingHoursData,
                    city = city,
                    relayName = savDeliveryDataModel.relayName,
                    networkName = savDeliveryDataModel.networkName,
                    latitude = savDeliveryDataModel.latitude,
                    longitude = savDeliveryDataModel.longitude
                )

                // Keeps the undecoded JSON on the model alongside the parsed fields.
                model.setRawData(rawData)
                model
            } else {
                /* data is invalid when one of these params is null */
                throw WebServiceException(6)
            }

        } else {
            throw WebServiceException(3, "(null)")
        }


    /**
     * Returns null when the list is null, when any day name is unknown or when any time fails to
     * parse. It never returns a partly filled result.
     */
    private fun buildOpeningHours(openingData: List<OpeningHoursDataModel>?): OpeningHoursData? {
        val openingHours = OpeningHoursData()
        if (openingData == null) return null
        return try {

            openingData.forEach {

                // Day names must match these exact strings, case included. A day listed twice
                // keeps its last values, and days not listed keep OpeningHoursData's own defaults.
                // Any other name throws WebServiceException(6), which the catch below turns into
                // null.
                when (it.day) {
                    "Lundi" -> {
                        // Each day sets four slots: opening and closing in the morning, then
                        // opening and closing in the afternoon.
                        openingHours.lunOuvAm = parseDate(it.morningOpening)
                        openingHours.lunFerAm = parseDate(it.morningClosing)
                        openingHours.lunOuvPm = parseDate(it.afternoonOpening)
                        openingHours.lunFerPm = parseDate(it.afternoonClosing)
                    }
                    "Mardi" -> {
                        openingHours.marOuvAm = parseDate(it.morningOpening)
                        openingHours.marFerAm = parseDate(it.morningClosing)
                        openingHours.marOuvPm = parseDate(it.afternoonOpening)
                        openingHours.marFerPm = parseDate(it.afternoonClosing)
                    }
                    "Mercredi" -> {
                        openingHours.merOuvAm = parseDate(it.morningOpening)
                        openingHours.merFerAm = parseDate(it.morningClosing)
                        openingHours.merOuvPm = parseDate(it.afternoonOpening)
                        openingHours.merFerPm = parseDate(it.afternoonClosing)
                    }
                    "Jeudi" -> {
                        openingHours.jeuOuvAm = parseDate(it.morningOpening)
                        openingHours.jeuFerAm = parseDate(it.morningClosing)
                        openingHours.jeuOuvPm = parseDate(it.afternoonOpening)
                        openingHours.jeuFerPm = parseDate(it.afternoonClosing)
                    }
                    "Vendredi" -> {
                        openingHours.venOuvAm = parseDate(it.morningOpening)
                        openingHours.venFerAm = parseDate(it.morningClosing)
                        openingHours.venOuvPm = parseDate(it.afternoonOpening)
                        openingHours.venFerPm = parseDate(it.afternoonClosing)
                    }
                    "Samedi" -> {
                        openingHours.samOuvAm = parseDate(it.morningOpening)
                        openingHours.samFerAm = parseDate(it.morningClosing)
                        openingHours.samOuvPm = parseDate(it.afternoonOpening)
                        openingHours.samFerPm = parseDate(it.afternoonClosing)
                    }
                    "Dimanche" -> {
                        openingHours.dimOuvAm = parseDate(it.morningOpening)
                        openingHours.dimFerAm = parseDate(it.morningClosing)
                        openingHours.dimOuvPm = parseDate(it.afternoonOpening)
                        openingHours.dimFerPm = parseDate(it.afternoonClosing)
                    }
                    else -> throw WebServiceException(6)
                }

            }


            openingHours

        } catch (e: ParseException) {
            null
        } catch (e: WebServiceException) {
            null
        }

    }

    @Throws(ParseException::class)
    private fun parseDate(date: String?): Date? {
        // Blank and null inputs both give null without parsing. Any other text goes to
        // DateUtils2.parseTime, whose ParseException is passed up to buildOpeningHours.
        return if (date?.isBlank() == true) null
        else date?.let { DateUtils2.parseTime(it) }
    }
}
