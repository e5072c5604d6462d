package app.telecom

/**
 * The access technology of a fixed line, as the server's "technoLigne" value names it.
 */
enum class Subscription {
    ADSL,
    VDSL,
    FTTB,
    FTTH;

    companion object {
        /** The technology named [value] (any case); null for null or an unknown value. */
        @JvmStatic
        fun fromValue(value: String?): Subscription? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
