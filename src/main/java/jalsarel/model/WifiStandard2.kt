package jalsarel.model

/**
 * Defines the WiFi standards.
 */
enum class WifiStandard2 {

    WiFi4, WiFi5, WiFi6, WiFi7;

    /** Defines the human-readable WiFi standard. */
    public override fun toString() : String {
        // The when is exhaustive, so adding a constant will not compile until it has a label here.
        return when (this) {
            WiFi4 -> "WiFi 4"
            WiFi5 -> "WiFi 5"
            WiFi6 -> "WiFi 6"
            WiFi7 -> "WiFi 7"
        }
    }

    companion object {
        /** Converts a standard type to a WifiStandard type. */
        fun fromStandard(standard: String): WifiStandard2? {
            // Both the full and short forms are accepted, case-sensitively. Any other string,
            // including different casing, gives null.
            return when (standard) {
                "802.11n", "n" -> WiFi4
                "802.11ac", "ac" -> WiFi5
                "802.11ax", "ax" -> WiFi6
                "802.11be", "be" -> WiFi7
                else -> null
            }
        }
    }
}
