package wifi.vht

import java.util.Arrays
import wifi.beacon.ChannelWidth
import wifi.beacon.Mcs

/**
 * VHT capabilities: the supported channel widths, short GI support, beamformer support and the
 * MCS sets for receiving and transmitting.
 *
 * @param supportedWidths A list of VHT widths that are supported.
 * @param shortGi80MHz Whether the combination of 80 MHz and short GI is supported.
 * @param shortGi160MHz  Whether the combination of 160 MHz and short GI is supported.
 * @param suSupported Whether Single-User Beamformer is supported.
 * @param muSupported Whether Multi-User Beamformer is supported.
 * @param soundingDimensions The number of sounding dimensions.
 * @param rxMcs The MCS entries for receiving, one per spatial stream.
 * @param txMcs The MCS entries for transmitting, one per spatial stream.
 */
class VhtCapabilities(
        val supportedWidths: Array<ChannelWidth>,
        val shortGi80MHz: Boolean,
        val shortGi160MHz: Boolean,
        val suSupported: Boolean,
        val muSupported: Boolean,
        private val soundingDimensions: Int,
        val rxMcs: Array<Mcs>,
        val txMcs: Array<Mcs>
) {

    /** Number of supported spatial streams by the adapter for receiving. */
    val rxSpatialStreams: Int = rxMcs.size

    /** Number of supported spatial streams by the adapter for transmitting. */
    val txSpatialStreams: Int = txMcs.size

    /**
     * Arrays are compared by content, because Kotlin arrays otherwise compare by identity. The
     * private soundingDimensions still counts towards equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VhtCapabilities

        if (!Arrays.equals(supportedWidths, other.supportedWidths)) return false
        if (shortGi80MHz != other.shortGi80MHz) return false
        if (shortGi160MHz != other.shortGi160MHz) return false
        if (suSupported != other.suSupported) return false
        if (muSupported != other.muSupported) return false
        if (soundingDimensions != other.soundingDimensions) return false
        if (!Arrays.equals(rxMcs, other.rxMcs)) return false
        if (!Arrays.equals(txMcs, other.txMcs)) return false
        // The stream counts are the array sizes, so they already agree once rxMcs and txMcs match.
        if (rxSpatialStreams != other.rxSpatialStreams) return false
        if (txSpatialStreams != other.txSpatialStreams) return false

        return true
    }

    /**
     * Must stay in step with equals. Arrays hash by content through Arrays.hashCode, so equal
     * instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = Arrays.hashCode(supportedWidths)
        result = 31 * result + shortGi80MHz.hashCode()
        result = 31 * result + shortGi160MHz.hashCode()
        result = 31 * result + suSupported.hashCode()
        result = 31 * result + muSupported.hashCode()
        // Int fields are mixed in directly as their own hash.
        result = 31 * result + soundingDimensions
        result = 31 * result + Arrays.hashCode(rxMcs)
        result = 31 * result + Arrays.hashCode(txMcs)
        result = 31 * result + rxSpatialStreams
        result = 31 * result + txSpatialStreams
        return result
    }

    override fun toString(): String {
        // Arrays.toString prints the elements, where plain interpolation would print only the
        // array identity.
        return "VhtCapabilities(supportedWidths=${Arrays.toString(supportedWidths)}, shortGI80MHz=$shortGi80MHz, shortGI160MHz=$shortGi160MHz, suSupported=$suSupported, muSupported=$muSupported, soundingDimensions=$soundingDimensions, rxMcs=${Arrays.toString(rxMcs)}, txMcs=${Arrays.toString(txMcs)}, rxSpatialStreams=$rxSpatialStreams, txSpatialStreams=$txSpatialStreams)"
    }


}
