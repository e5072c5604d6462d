package app.telecom

/**
 * What an order is for, as the server names it: a mobile line, a fixed line, a device, or
 * anything else (DEFAULT).
 */
enum class CommandType {
    MOBILE,
    FIXE,
    DEVICE,
    DEFAULT;

    companion object {
        /** The type named [value]; DEFAULT for null or an unknown value. */
        @JvmStatic
        fun fromValue(value: String?): CommandType = entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: DEFAULT
    }
}
