/*
 * Wi-Fi channel widths with integer codes 0 to 4; fromValue returns null for a null or unmatched
 * code, such as 5.
 */
package app.network

@Suppress("ktlint:standard:enum-entry-name-case")
enum class WifiBandwidth(val value: Int) {
    BANDWIDTH_20_MHZ(0),
    BANDWIDTH_40_MHZ(1),
    BANDWIDTH_80_MHZ(2),
    BANDWIDTH_160_MHZ(3),
    BANDWIDTH_80_80_MHZ(4);

    companion object {
        fun fromValue(integer: Int?): WifiBandwidth? = WifiBandwidth.entries.find { it.value == integer }
    }
}
