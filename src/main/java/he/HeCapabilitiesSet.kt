package he

/**
 * The fixed fields of the HE capabilities element; the stream counts are the raw 3-bit values.
 */
data class HeCapabilitiesSet(
    val phyCapabilities: HePhyCapabilities,
    val suBeamformerCapable: Boolean,
    val muBeamformerCapable: Boolean,
    val maxSsRx: Byte,
    val maxSsTx: Byte,
)
