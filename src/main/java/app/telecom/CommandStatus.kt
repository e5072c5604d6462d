package app.telecom

/**
 * The state of an order as the server names it ("statut"): started or finished.
 */
enum class CommandStatus {
    initiee,
    finie;

    companion object {
        /** The status named [value]; null when it names none. */
        @JvmStatic
        fun fromValue(value: String?): CommandStatus? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
