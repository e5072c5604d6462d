/*
 * Lists channel widths with their bandwidth in MHz and looks a width up by bandwidth.
 */
package wifi.beacon

enum class ChannelWidth(val bandwidth: Int) {
    CHANNEL_WIDTH_20_MHZ(20),
    CHANNEL_WIDTH_40_MHZ(40),
    CHANNEL_WIDTH_80_MHZ(80),
    CHANNEL_WIDTH_160_MHZ(160),
    CHANNEL_WIDTH_80_80_MHZ(160),
    CHANNEL_WIDTH_320_MHZ(320);

    companion object {
        /**
         * Returns the first entry in declaration order, so 160 always yields
         * CHANNEL_WIDTH_160_MHZ, never the 80+80 entry; unmatched values give null.
         */
        fun fromBandwidth(bandwidth: Int): ChannelWidth? {
            return ChannelWidth.entries.find { it.bandwidth == bandwidth }
        }
    }
}
