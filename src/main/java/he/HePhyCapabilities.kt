package he

/**
 * The channel widths an HE (802.11ax) device announces in its PHY capabilities.
 */
data class HePhyCapabilities(
    val supported40MHzIn2_4GHz: Boolean,
    val supported40_80MHzIn5GHz: Boolean,
    val supported160MHzIn5GHz: Boolean,
    val supported160_80_80MHzIn5GHz: Boolean,
)
