package app.wifi2

abstract class WifiAccessPoint(
    val wifiScanResultItem: WifiScanResultItem,
    val bandwidth: Int,
    val channelNumber: Int,
    val signalLevel: Int,
    val frequency: Int,
    val bssid: String?,
    val ssid: String?,
    channelsList: Set<Int>,
) {

    /**
     * BSSID without its last two characters, used in equals() and hashCode()
     */
    private val bssidWithoutSuffix = stripLastTwoChars(bssid)
    /**
     * Must stay declared above the init block, because addChannels runs there and fills this set
     * during base construction.
     */
    val channels = mutableSetOf<Int>()

    private fun stripLastTwoChars(s: String?): String? {
        // A non-null bssid needs at least two characters or substring throws; null stays null.
        return s?.substring(0, s.length - 2)
    }

    init {
        // Runs inside the base constructor, so overrides may use only base properties and shared
        // tables, not their own fields.
        addChannels(channelsList)
    }

    abstract fun addChannels(channelsList: Set<Int>)
    open fun addMultiBandwidthChannels(multipleBandwidthChannels: Map<Int, Any?>) {
        // No-op by default; overridden for 2.4 GHz access points
    }

    /**
     * Compares APs ignoring the last two characters of the BSSID.
     *
     * @param other Object
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WifiAccessPoint) return false

        if (bandwidth != other.bandwidth) return false
        if (channelNumber != other.channelNumber) return false
        if (frequency != other.frequency) return false
        // BSSIDs differing only in their last two characters compare equal; signal level is never
        // compared.
        if (bssidWithoutSuffix != other.bssidWithoutSuffix) return false
        if (ssid != other.ssid) return false

        return true
    }

    /**
     * Hash code over the fields compared in equals()
     *
     * @return hashcode
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + bandwidth
        result = 31 * result + channelNumber
        result = 31 * result + frequency
        result = 31 * result + (bssidWithoutSuffix?.hashCode() ?: 0)
        result = 31 * result + (ssid?.hashCode() ?: 0)
        return result
    }
}
