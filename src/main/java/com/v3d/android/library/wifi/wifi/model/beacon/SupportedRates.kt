/*
 * Holds Wi-Fi rates, each flagged basic or not, and splits them into two lists of basic and
 * non-basic rates, each sorted by ascending rate value. Each Rate looks up a WifiStandard from a
 * fixed table keyed by its rate value. The container's equality and hash combine the array
 * contents with both derived lists.
 */
package com.v3d.android.library.wifi.wifi.model.beacon

import java.util.Comparator

class SupportedRates(
    val rates: Array<Rate>
) {
    /**
     * Both comparators order by rate value alone; sortedWith is stable, so equal values keep their
     * array order.
     */
    private class BasicRateComparator : Comparator<Rate> {
        override fun compare(o1: Rate, o2: Rate): Int {
            return compareValues(o1.rate, o2.rate)
        }
    }

    private class SupportedRateComparator : Comparator<Rate> {
        override fun compare(o1: Rate, o2: Rate): Int {
            return compareValues(o1.rate, o2.rate)
        }
    }

    class Rate(
        val rate: Int,
        val isBasic: Boolean
    ) : Comparable<Rate> {

        /**
         * Looked up once at construction; a value absent from the table, such as 1000, gives null.
         */
        val standard: WifiStandard? = standardsByRate[rate]

        /**
         * Ignores isBasic while equals checks it, so Rate(6000, true) and Rate(6000, false)
         * compare as 0 yet are unequal.
         */
        override operator fun compareTo(other: Rate): Int {
            return rate.compareTo(other.rate)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != Rate::class.java) return false

            other as Rate

            if (rate != other.rate) return false
            if (isBasic != other.isBasic) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses the same two fields as equals, so equal rates always hash alike.
            return this.rate * 31 + this.isBasic.hashCode()
        }

        override fun toString(): String {
            return "Rate(rate=${rate}, basic=${isBasic})"
        }

        companion object {
            private val standardsByRate = mapOf(
                5500 to WifiStandard.WIFI_STANDARD_B,
                6000 to WifiStandard.WIFI_STANDARD_G,
                9000 to WifiStandard.WIFI_STANDARD_G,
                11000 to WifiStandard.WIFI_STANDARD_B,
                12000 to WifiStandard.WIFI_STANDARD_G,
                18000 to WifiStandard.WIFI_STANDARD_G,
                22000 to WifiStandard.WIFI_STANDARD_G,
                24000 to WifiStandard.WIFI_STANDARD_G,
                33000 to WifiStandard.WIFI_STANDARD_G,
                36000 to WifiStandard.WIFI_STANDARD_G,
                48000 to WifiStandard.WIFI_STANDARD_G,
                54000 to WifiStandard.WIFI_STANDARD_G
            )
        }
    }

    /**
     * Both lists are built once at construction; later writes into the rates array do not update
     * them.
     */
    val basicRates = rates.filter { it.isBasic }.sortedWith(BasicRateComparator())
    val supportedRates = rates.filter { !it.isBasic }.sortedWith(SupportedRateComparator())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SupportedRates) return false

        // contentEquals compares elements, because plain array equality is by reference.
        if (!rates.contentEquals(other.rates)) return false
        if (basicRates != other.basicRates) return false
        if (supportedRates != other.supportedRates) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rates.contentHashCode()
        result = 31 * result + basicRates.hashCode()
        result = 31 * result + supportedRates.hashCode()
        return result
    }

    override fun toString(): String {
        return "SupportedRates(rates=${rates.contentToString()}, basicRates=${basicRates}, supportedRates=${supportedRates})"
    }

}
