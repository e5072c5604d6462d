/*
 * Holds one commercial offer read from JSON: its label, remaining credit and deadline. The
 * deadline stays a raw string and is only reformatted on demand, while toString joins label and
 * credit.
 */
package app.billing2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Contient les informations d'une offre commerciale.
 */
class CommercialOffer {

    @Expose
    @SerializedName("libelleOffreCommerciale")
    val libelle: String? = null

    @Expose
    @SerializedName("creditRestant")
    val creditRestant: Int = 0

    @Expose
    @SerializedName("dateLimite")
    private val dateLimite: String? = null

    /**
     * @param format le format souhaité
     * @return la date au format souhaité, à défaut au format sourcé
     */
    fun formatDateLimite(format: String): String? {
        // Parses the raw value with the fixed pattern yyyy-MM-dd HH:mm:ss and renders it again
        // with the caller's pattern. A null deadline comes back as null, and a value the pattern
        // rejects comes back unchanged through the ParseException branch.
        try {
            var date = dateLimite
            if (date != null) {
                val inFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE)
                val d = inFormat.parse(date)
                if (d != null) {
                    val outFormat = SimpleDateFormat(format, Locale.FRANCE)
                    date = outFormat.format(d)
                }
            }
            return date
        } catch (e: ParseException) {
            return dateLimite
        }
    }

    override fun toString(): String {
        return "$libelle - $creditRestant"
    }

    companion object
}
