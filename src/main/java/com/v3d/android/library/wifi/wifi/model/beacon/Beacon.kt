/*
 * Holds the information elements parsed from one Wi-Fi beacon, each optional except the timestamp.
 * On construction it derives summary values. Channel width, band and frequency limits come from
 * the VHT operation element, falling back to HT information. Spatial-stream maxima are taken
 * across the HT, VHT and HE capabilities. The channel list comes from the VHT centre segment, and
 * the basic and extended rates are merged into one list. `equals`, `hashCode` and `toString` are
 * written by hand so that they cover these body properties and treat the `channelsUsed` array by
 * content.
 */
package com.v3d.android.library.wifi.wifi.model.beacon

import androidx.annotation.Keep
import wifi.eht.EhtCapabilities
import wifi.eht.MultiLink
import wifi.beacon.BssLoad
import wifi.beacon.ChannelWidth
import wifi.beacon.ExtendedCapabilities
import wifi.beacon.FrequencyBand
import wifi.beacon.RmCapabilities
import wifi.beacon.VendorSpecific
import he.HeCapabilities
import app.telephony2.HtCapabilities
import app.telephony2.HtInformation
import wifi.vht.VhtCapabilities
import wifi.vht.VhtOperation
import wifi.channels.JalveTia

@Keep
data class Beacon (
    val timestamp: Long,
    val ssid: String? =null,
    val supportedRates: SupportedRates? = null,
    val bssLoad: BssLoad? = null,
    val htCapabilities : HtCapabilities? = null, /* 802.11n */
    val extendedSupportedRates: SupportedRates? = null,
    val htInformation: HtInformation? = null,
    val rmCapabilities: RmCapabilities? = null,
    val extendedCapabilities: ExtendedCapabilities? = null,
    val vhtCapabilities : VhtCapabilities? = null, /* 802.11ac */
    val vhtOperation : VhtOperation? = null, /* 802.11ac */
    val heCapabilities: HeCapabilities? = null, /* 802.11ax */
    val ehtCapabilities: EhtCapabilities? = null, /* 802.11be */
    val multiLink: MultiLink? = null, /* 802.11be */
    val vendorSpecifics: List<VendorSpecific> = emptyList(),
    val informationElementsAvailable: Int = 0
) {
    /**
     * Information not present in the beacon (retrieved from other information)
     */
    val channelWidth: ChannelWidth? =  vhtOperation?.channelWidth ?: htInformation?.channelWidth
    /**
     * The fallback applies per value. If `vhtOperation` exists but its band is null, the band of
     * `htInformation` is used. If both are missing, the result is null.
     */
    val band: FrequencyBand? = vhtOperation?.band ?: htInformation?.band
    val minimumFrequency: Int? = vhtOperation?.minimumFrequency ?: htInformation?.minimumFrequency
    val maximumFrequency: Int? = vhtOperation?.maximumFrequency ?: htInformation?.maximumFrequency
    /**
     * `listOfNotNull` drops absent elements, so `maxOrNull` is null only when all three are
     * missing. For example, HT 2, VHT rx 4 and no HE give 4. HT feeds the same `spatialStreams`
     * value into both the rx and tx maxima.
     */
    val maximumRxSpatialStreams: Int? = listOfNotNull(htCapabilities?.spatialStreams, vhtCapabilities?.rxSpatialStreams, heCapabilities?.rxSpatialStreams).maxOrNull()
    val maximumTxSpatialStreams: Int? = listOfNotNull(htCapabilities?.spatialStreams, vhtCapabilities?.txSpatialStreams, heCapabilities?.txSpatialStreams).maxOrNull()
    /**
     * The result is null when there is no VHT operation or when `JalveTia.groups5GHz` has no entry
     * for `channelCenterSegment0`. Otherwise the group is copied into a boxed `Array<Int>`.
     */
    val channelsUsed: Array<Int>? = vhtOperation?.let {
        JalveTia.groups5GHz[it.channelCenterSegment0]?.toTypedArray()
    }
    /**
     * Basic rates come first, then extended rates, in their original order. For example, [a, b]
     * and [c] give [a, b, c]. This property is never null: with neither element present it wraps
     * an empty array.
     */
    val rates: SupportedRates = SupportedRates((supportedRates?.rates ?: emptyArray()) + (extendedSupportedRates?.rates ?: emptyArray()))

    /**
     * Compares every constructor property and every derived property, one by one, and stops at the
     * first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Beacon) return false

        if (timestamp != other.timestamp) return false
        if (ssid != other.ssid) return false
        if (supportedRates != other.supportedRates) return false
        if (bssLoad != other.bssLoad) return false
        if (htCapabilities != other.htCapabilities) return false
        if (extendedSupportedRates != other.extendedSupportedRates) return false
        if (htInformation != other.htInformation) return false
        if (rmCapabilities != other.rmCapabilities) return false
        if (extendedCapabilities != other.extendedCapabilities) return false
        if (vhtCapabilities != other.vhtCapabilities) return false
        if (vhtOperation != other.vhtOperation) return false
        if (heCapabilities != other.heCapabilities) return false
        if (ehtCapabilities != other.ehtCapabilities) return false
        if (multiLink != other.multiLink) return false
        if (vendorSpecifics != other.vendorSpecifics) return false
        if (informationElementsAvailable != other.informationElementsAvailable) return false
        if (channelWidth != other.channelWidth) return false
        if (band != other.band) return false
        if (minimumFrequency != other.minimumFrequency) return false
        if (maximumFrequency != other.maximumFrequency) return false
        if (maximumRxSpatialStreams != other.maximumRxSpatialStreams) return false
        if (maximumTxSpatialStreams != other.maximumTxSpatialStreams) return false
        // `==` on arrays compares references, so content is compared instead. Two null arrays are
        // equal, one null array is unequal, and otherwise the elements are compared in order.
        if (channelsUsed != null) {
            if (other.channelsUsed == null) return false
            if (!channelsUsed.contentEquals(other.channelsUsed)) return false
        } else if (other.channelsUsed != null) return false
        if (rates != other.rates) return false

        return true
    }

    /**
     * Combines the same properties in the same order as `equals`, multiplying by 31 at each step.
     * A property added to `equals` must also be added here, so that equal beacons keep equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        // A null property contributes 0 to the hash.
        result = 31 * result + (ssid?.hashCode() ?: 0)
        result = 31 * result + (supportedRates?.hashCode() ?: 0)
        result = 31 * result + (bssLoad?.hashCode() ?: 0)
        result = 31 * result + (htCapabilities?.hashCode() ?: 0)
        result = 31 * result + (extendedSupportedRates?.hashCode() ?: 0)
        result = 31 * result + (htInformation?.hashCode() ?: 0)
        result = 31 * result + (rmCapabilities?.hashCode() ?: 0)
        result = 31 * result + (extendedCapabilities?.hashCode() ?: 0)
        result = 31 * result + (vhtCapabilities?.hashCode() ?: 0)
        result = 31 * result + (vhtOperation?.hashCode() ?: 0)
        result = 31 * result + (heCapabilities?.hashCode() ?: 0)
        result = 31 * result + (ehtCapabilities?.hashCode() ?: 0)
        result = 31 * result + (multiLink?.hashCode() ?: 0)
        result = 31 * result + vendorSpecifics.hashCode()
        // `Int` values are added directly instead of through `hashCode`, which gives the same
        // number.
        result = 31 * result + informationElementsAvailable
        result = 31 * result + (channelWidth?.hashCode() ?: 0)
        result = 31 * result + (band?.hashCode() ?: 0)
        result = 31 * result + (minimumFrequency ?: 0)
        result = 31 * result + (maximumFrequency ?: 0)
        result = 31 * result + (maximumRxSpatialStreams ?: 0)
        result = 31 * result + (maximumTxSpatialStreams ?: 0)
        // `contentHashCode` matches the `contentEquals` used in `equals`; an identity hash would
        // break that match.
        result = 31 * result + (channelsUsed?.contentHashCode() ?: 0)
        result = 31 * result + rates.hashCode()
        return result
    }

    /**
     * `channelsUsed` is printed through `contentToString`, because an array's own `toString` shows
     * only its type and identity hash.
     */
    override fun toString(): String {
        return "Beacon(timestamp=$timestamp, ssid=$ssid, supportedRates=$supportedRates, bssLoad=$bssLoad, " +
            "htCapabilities=$htCapabilities, extendedSupportedRates=$extendedSupportedRates, " +
            "htInformation=$htInformation, rmCapabilities=$rmCapabilities, " +
            "extendedCapabilities=$extendedCapabilities, vhtCapabilities=$vhtCapabilities, " +
            "vhtOperation=$vhtOperation, heCapabilities=$heCapabilities, ehtCapabilities=$ehtCapabilities, " +
            "multiLink=$multiLink, vendorSpecifics=$vendorSpecifics, " +
            "informationElementsAvailable=$informationElementsAvailable, channelWidth=$channelWidth, " +
            "band=$band, minimumFrequency=$minimumFrequency, maximumFrequency=$maximumFrequency, " +
            "maximumRxSpatialStreams=$maximumRxSpatialStreams, maximumTxSpatialStreams=$maximumTxSpatialStreams, " +
            "channelsUsed=${channelsUsed?.contentToString()}, rates=$rates)"
    }
}
