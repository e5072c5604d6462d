/*
 * Plain holder for EHT PHY capability flags and per-width sounding dimension counts, compared
 * field by field through data class equality.
 */
package wifi.eht

data class PhyCapabilities(
    val channelWidthSet: ChannelWidthSet,
    val suSupported: Boolean,
    val muSupported80MHz: Boolean,
    val muSupported160MHz: Boolean,
    val muSupported320MHz: Boolean,
    val shortGI08us: Boolean,
    val mcs14Supported: Boolean,
    val mcs15Supported: Int,
    val soundingDimensions80MHz: Int,
    val soundingDimensions160MHz: Int,
    val soundingDimensions320MHz: Int,
)
