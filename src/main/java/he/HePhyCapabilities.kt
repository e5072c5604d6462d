package he

/**
 * The channel widths an HE (802.11ax) device announces in its PHY capabilities.
 */
data class HePhyCapabilities(
    val channelWidth40And80: Boolean,
    val channelWidth160: Boolean,
    val channelWidth80And80: Boolean,
    val channelWidth242ToneRuBeforeHe: Boolean,
)
