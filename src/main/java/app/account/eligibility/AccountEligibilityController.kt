/*
 * Loads the account eligibility payload through a cached controller, decodes it and reports each
 * eligibility path to the analytics tracker. fetchRemote pulls raw JSON from the ResultFetcher,
 * and fetchData decodes it into an AccountEligibility that keeps its raw text. onDataReceived
 * forwards the result to handleEligibility, which first passes it to the base class and then sends
 * events. These cover the account type, each path's flag and dates, one event per eligible path,
 * and mismatch warnings tied to the first-connection path.
 */
package app.account.eligibility

import account.AccountEligibility
import app.account.Line
import app.account.UpdatableData
import app.data.ResultFetcher
import app.resources.SelfcareApplication
import app.telecom.Vendor
import app.util2.jsonConfig
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.AbstractCachedController
import com.welvelia.android.selfcare.data.repository.Response
import com.welvelia.android.selfcare.data.repository.account.model.eligibility.AccountEligibilityDataModel
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

class AccountEligibilityController(private val datasource: ResultFetcher, application: SelfcareApplication) : AbstractCachedController<AccountEligibility>(application) {

    private var loaded = false

    override val suffix get() = "ws_asc_eligibilite_v1"

    override suspend fun fetchRemote(): String? {
        // The cast throws a ClassCastException if the fetcher returns a value that is neither null
        // nor a String.
        return datasource.fetch() as String?
    }

    /**
     * Every received value, null included, goes through handleEligibility, which also calls the
     * base implementation.
     */
    override fun onDataReceived(data: AccountEligibility?) {
        val eligibility = data as AccountEligibility?
        handleEligibility(eligibility)
    }

    override val isEnabled get() = loaded

    override fun fetchData(rawData: String?): AccountEligibility? {
        // Null raw text yields null. Otherwise the JSON is decoded as a Response envelope around
        // an AccountEligibilityDataModel, converted to the internal model and given the original
        // text. Decoding errors propagate to the caller.
        return rawData?.let { it ->
            val deserializer = Response.serializer(AccountEligibilityDataModel.serializer())
            val restResponse = jsonConfig.decodeFromString(deserializer, it)
            val metaData = restResponse.response.toInternalModel()
            metaData.setRawData(it)
            // Because let is inline, this return exits fetchData itself.
            return metaData
        }
    }

    override val requestName get() = "account_eligibility"

    suspend fun updateRecord(line: Line, login: String?) {
    }

    /**
     * Hands the data to the base onDataReceived before any tracking; a null value stops after that
     * call and sends no events.
     */
    fun handleEligibility(eligibility: AccountEligibility?) {
        super.onDataReceived(eligibility)

        eligibility?.let {

            val type = eligibility.metadata?.type

            type?.let {
                // A VINCI account with a non-empty finalization date reports its type code with
                // the suffix _FINALISE, plus that date. Any other type, or VINCI with no date,
                // reports the bare code. A null type sends no typeCompte event at all.
                if (type == Vendor.VINCI &&
                    eligibility.finalizationEligibility.date?.isNotEmpty() == true
                ) {
                    tracker.applyTo(
                        Event.Builder().type("data_asc_eligibilite_v1").key("typeCompte")
                            .value(type.code + "_FINALISE")
                            .addToKvStore("dateFinalisationCompte", eligibility.finalizationEligibility.date)
                    )
                } else {
                    tracker.applyTo(
                        Event.Builder().type("data_asc_eligibilite_v1").key("typeCompte")
                            .value(type.code)
                    )
                }
            }
            // These four summary events go out on every non-null payload, each with the path's
            // flag as "true" or "false" plus its related dates.
            tracker.applyTo(
                Event.newBuilder().type("data_asc_eligibilite_v1").key("infosDeSecours")
                    .value(eligibility.rescueEligibility.eligibility.eligibility.toString())
                    .addToKvStore("dateModificationEmailDeSecours", eligibility.rescueEligibility.rescueEmail?.lastUpdate)
                    .addToKvStore("dateModificationMobileDeSecours", eligibility.rescueEligibility.rescuePhone?.lastUpdate))
            tracker.applyTo(
                Event.newBuilder().type("data_asc_eligibilite_v1").key("transformationVinci")
                    .value(eligibility.transformationEligibility.eligibility.eligibility.toString())
                    .addToKvStore("typeCompte", "${eligibility.metadata?.type}"))
            tracker.applyTo(
                Event.newBuilder().type("data_asc_eligibilite_v1").key("finalisationVinci")
                    .value(eligibility.finalizationEligibility.eligibility.eligibility.toString())
                    .addToKvStore("dateFinalisationCompte", eligibility.finalizationEligibility.date))
            tracker.applyTo(
                Event.newBuilder().type("data_asc_eligibilite_v1").key("premiereConnexionRed")
                    .value(eligibility.firstConnection.eligibility.eligibility.toString())
                    .addToKvStore("premiereConnexion", eligibility.firstConnection.dateFirstConnection)
                    .addToKvStore("dateCreationCompte", eligibility.metadata?.accountCreationDate))

            // highestScore counts the eligible paths. mismatches collects their names, each
            // followed by '|', for the multi-path warning.
            var highestScore = 0

            var mismatches = StringBuilder("")

            // Each eligible path adds one to the count, appends its name and sends a parcours
            // event, always in the order rescue, transformation, finalization, first connection.
            if (eligibility.rescueEligibility.eligibility.eligibility) {
                highestScore++
                mismatches.append("infosDeSecours").append("|")
                tracker.applyTo(Event.newBuilder().type("data_asc_eligibilite_v1").key("parcours").value("infosDeSecours"))
            }
            if (eligibility.transformationEligibility.eligibility.eligibility) {
                highestScore++
                mismatches.append("transformationVinci").append("|")
                tracker.applyTo(Event.newBuilder().type("data_asc_eligibilite_v1").key("parcours").value("transformationVinci"))
            }
            if (eligibility.finalizationEligibility.eligibility.eligibility) {
                highestScore++
                mismatches.append("finalisationVinci").append("|")
                tracker.applyTo(Event.newBuilder().type("data_asc_eligibilite_v1").key("parcours").value("finalisationVinci"))
            }
            if (eligibility.firstConnection.eligibility.eligibility) {
                highestScore++
                mismatches.append("premiereConnexionRed").append("|")
                tracker.applyTo(Event.newBuilder().type("data_asc_eligibilite_v1").key("parcours").value("premiereConnexionRed"))
                // The date checks and the multi-path warning run only when the first-connection
                // path is eligible. Any exception, such as a date not in dd/MM/yyyy HH:mm:ss form,
                // is swallowed and skips every remaining check, including the warning.
                try {
                    (eligibility.firstConnection.dateFirstConnection)?.let { firstConnectionDateString ->

                        val formatter = DateTimeFormatter
                            .ofPattern("dd/MM/yyyy HH:mm:ss")
                            .withLocale(Locale.FRANCE)

                        val parsedDate = LocalDateTime.parse(firstConnectionDateString, formatter)

                        // add a week
                        val oneWeekFromDate = parsedDate.plusDays(7)

                        // Compares the current Paris wall-clock time with the first connection
                        // plus seven days. A connection eight days ago is flagged, and one six
                        // days ago is not. Exactly seven days is not flagged, because isAfter is
                        // strict.
                        if(LocalDateTime.now(ZoneId.of("Europe/Paris")).isAfter(oneWeekFromDate)) {
                            tracker.applyTo(
                                Event.newBuilder().type("data_asc_eligibilite_v1").key("(mismatch)")
                                    .value("premiereConnexionRed : date too old")
                                    .addToKvStore("premiereConnexion", firstConnectionDateString)
                            )
                        }
                    }
                    (eligibility.metadata?.accountCreationDate)?.let { creationDateString ->

                        val formatter = DateTimeFormatter
                            .ofPattern("dd/MM/yyyy HH:mm:ss")
                            .withLocale(Locale.FRANCE)

                        val parsedDate = LocalDateTime.parse(creationDateString, formatter)

                        val accountCreationLimitDate = "01/10/2025 00:00:01"
                        val limitFromDate = LocalDateTime.parse(accountCreationLimitDate, formatter)

                        // Only accounts created strictly before the fixed limit are flagged; one
                        // created exactly at the limit passes.
                        if(limitFromDate.isAfter(parsedDate)) {
                            tracker.applyTo(
                                Event.newBuilder().type("data_asc_eligibilite_v1").key("(mismatch)")
                                    .value("premiereConnexionRed : account too old")
                                    .addToKvStore("dateCreationCompte", creationDateString)
                            )
                        }
                    }


                    // This block runs only on the first-connection branch, so the count is at
                    // least 1. For example, rescue plus first connection gives 2 and sends
                    // "infosDeSecours|premiereConnexionRed" once the trailing bar is removed.
                    if(highestScore > 1) {
                        tracker.applyTo(
                            Event.newBuilder().type("data_asc_eligibilite_v1").key("(mismatch)")
                                .value(mismatches.toString().removeSuffix("|"))
                        )
                    }
                }
                catch (e: Exception) {
                    // unparsable date
                }

            }
        }
    }
}
