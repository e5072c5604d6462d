/*
 * Maps an index to a Wi-Fi band; indices outside 0..3 give UNKNOWN.
 */
package app.network

enum class WifiBand {
    UNKNOWN,
    BAND_24GHZ,
    BAND_5GHZ,
    BAND_6GHZ;

    companion object {
        @JvmStatic
        fun fromIndex(i: Int): WifiBand = WifiBand.entries.getOrElse(i) { UNKNOWN }
    }
}
