/*
 * Holds an invoice summary read from JSON and turns its parts into display strings. The date is
 * kept as text and reformatted on request, falling back to the raw text when it does not fit
 * yyyy-MM-dd HH:mm:ss. Each amount is a ConsumptionGroup whose consumption quantity goes through
 * NumberFormatter. Every amount getter yields an empty string instead of null when the group or
 * its consumption is missing.
 */
package app.billing2

import app.util2.NumberFormatter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Contient les informations de résumé d'une facture.
 */
class InvoiceSummary {

    @Expose
    @SerializedName("date")
    private val date: String? = null

    @Expose
    @SerializedName("montantHT")
    private val montantHt: ConsumptionGroup? = null

    @Expose
    @SerializedName("montantTTC")
    private val montantTtc: ConsumptionGroup? = null

    @Expose
    @SerializedName("montantComms")
    val montantComms: ConsumptionGroup? = null

    @Expose
    @SerializedName("montantVoD")
    private val montantVoD: ConsumptionGroup? = null

    @Expose
    @SerializedName("montantGoD")
    private val montantGoD: ConsumptionGroup? = null

    @Expose
    @SerializedName("montantTiers")
    private val montantTiers: ConsumptionGroup? = null


    /**
     * @param format le format souhaité
     * @return la date au format souhaité, à défaut au format sourcé
     */
    fun formatDate(format: String): String? {
        try {
            var d = date
            if (d != null) {
                val inFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE)
                val utilDt = inFormat.parse(d)
                if (utilDt != null) {
                    val outFormat = SimpleDateFormat(format, Locale.FRANCE)
                    d = outFormat.format(utilDt)
                }
            }
            return d
        } catch (e: ParseException) {
            return date
        }
    }

    /**
     * Uses the same null guard as the VoD, GoD and third-party getters: both the group and its
     * consumption must be present. A null result from formatDouble also becomes an empty string.
     */
    fun getCommsFormatted(): String {
        return if (montantComms != null && montantComms.consumption != null) {
            NumberFormatter.formatDouble(montantComms.consumption.quantity) ?: ""
        } else ""
    }

    fun getGoDFormatted(): String {
        return if (montantGoD != null && montantGoD.consumption != null) {
            NumberFormatter.formatDouble(montantGoD.consumption.quantity) ?: ""
        } else ""
    }

    fun getTiersFormatted(): String {
        return if (montantTiers != null && montantTiers.consumption != null) {
            NumberFormatter.formatDouble(montantTiers.consumption.quantity) ?: ""
        } else ""
    }

    fun getVoDFormatted(): String {
        return if (montantVoD != null && montantVoD.consumption != null) {
            NumberFormatter.formatDouble(montantVoD.consumption.quantity) ?: ""
        } else ""
    }

    // only given when both the VoD and the GoD amounts are known
    fun getTotalVoDAndGoD(): String {
        // Sums the two quantities before formatting, so VoD 2.5 and GoD 1.5 are formatted once as
        // 4.0. If either group or its consumption is missing, total stays null and the result is
        // an empty string.
        var total: Double? = null
        if (montantVoD != null && montantVoD.consumption != null) {
            if (montantGoD != null && montantGoD.consumption != null) {
                total = montantGoD.consumption.quantity + montantVoD.consumption.quantity
            }
        }
        return if (total != null) NumberFormatter.formatDouble(total) else ""

    }

    /**
     * Only the date and the pre-tax and tax-inclusive groups appear here; the other amounts are
     * left out.
     */
    override fun toString(): String {
        return "$date : $montantHt | $montantTtc"
    }

    companion object
}
