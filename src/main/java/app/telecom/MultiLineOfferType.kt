package app.telecom

/**
 * The multi-line offer role of a line, as the server's "yellowOffer" value names it. [pvalue] is
 * that server value; a line outside any multi-line offer has none.
 */
enum class MultiLineOfferType(val pvalue: String?) {
    NON_MULTI(null),
    COEUR("COEUR"),
    COEUR_FUTUR("COEUR_FUTUR"),
    ADDI_EXTRA("ADDI_EXTRA"),
    ADDI_EXTRA_DATA("ADDI_EXTRA_DATA");

    companion object {
        /** The role whose server value is [value]; NON_MULTI for null or an unknown value. */
        @JvmStatic
        fun fromValue(value: String?): MultiLineOfferType = entries.firstOrNull { it.pvalue != null && it.pvalue == value } ?: NON_MULTI
    }
}
