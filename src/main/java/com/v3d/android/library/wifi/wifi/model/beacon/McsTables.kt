/*
 * Estimates a Wi-Fi PHY rate in Mbps, truncated to an Int, from an MCS index, a spatial stream
 * count and a channel width. Each table object pairs a maximum MCS with a subcarrier-count
 * function from ChannelWidths. It reads the modulation bits and coding rate from an McsInformation
 * map. The HT object has its own map keyed 0..31, where the stream count is part of the index; the
 * VHT, HE and EHT objects share VHT_HE_EHT_TABLE, keyed first by stream count 1..4 and then by MCS
 * 0..13. The rate is subcarriers × bits × coding × streams over a fixed divisor: 3.6 for HT and
 * VHT, and 13.6 for HE and EHT. Null inputs, or an index with no table entry, yield null, except
 * that HT accepts a null stream count.
 */
package com.v3d.android.library.wifi.wifi.model.beacon

import androidx.annotation.Keep
import wifi.beacon.ChannelWidth
import wifi.beacon.ChannelWidths.getSubcarrierCountAll
import wifi.beacon.ChannelWidths.getSubcarrierCountMinimal
import wifi.beacon.ChannelWidths.getSubcarrierCountNarrow

@Keep
object McsTables {

    /**
     * The default mcs of getPhyRate is getMaxMcs(), and overriding implementations inherit that
     * default, so a call without mcs uses the table's highest index.
     */
    interface PhyRateTable {

        fun getMaxMcs(): Int

        /**
         * Each implementation picks one of the ChannelWidths counts (minimal, all or narrow), and
         * the result is the first factor of the rate formula.
         */
        fun getDataSubcarriers(channelWidth: ChannelWidth): Int

        /**
         * Compute PHY rate (Mbps) based on MCS table, spatial streams and channel width
         */
        fun getPhyRate(
            mcs: Int? = getMaxMcs(),
            spatialStreams: Int?,
            channelWidth: ChannelWidth?
        ): Int?
     }

    /**
     * Shared rate computation for HE and EHT, which differ only in maxMcs and subcarrier count;
     * the divisor here is 13.6 rather than the 3.6 used by HT and VHT.
     */
    abstract class BaseMcsTable(private val maxMcs: Int): PhyRateTable {

        override fun getMaxMcs(): Int {
            return maxMcs
        }

        /**
         * Compute PHY rate (Mbps) based on MCS table, spatial streams and channel width
         */
        override fun getPhyRate(
            mcs: Int?,
            spatialStreams: Int?,
            channelWidth: ChannelWidth?
        ): Int? {

            // Any null argument ends the computation with null before any lookup.
            mcs ?: return null
            spatialStreams ?: return null
            channelWidth ?: return null

            val maxIndex = getMaxMcs()
            // Only the top is clamped: mcs 15 with maxMcs 11 becomes 11, while a negative mcs
            // finds no inner entry and the lookup below returns null.
            val index = minOf(mcs, maxIndex)

            // The shared table has stream keys 1..4, so 6 streams are computed as 4; 0 or negative
            // streams have no key and yield null.
            val clampedSpatialStreams = minOf(spatialStreams, 4)

            // The entry's numberOfSpatialStreams is not read here; clampedSpatialStreams is the
            // multiplier. Example with a subcarrier count of 100, MCS 6 (QAM_64, 6 bits, 3/4) and
            // 1 stream: 100 × 6 × 0.75 × 1 / 13.6 = 33.08, truncated to 33.
            val modulationAndCoding = VHT_HE_EHT_TABLE[clampedSpatialStreams]?.get(index) ?: return null

            // divided by the symbol duration in microseconds
            return (
                    (getDataSubcarriers(channelWidth)
                            * modulationAndCoding.modulation.bitsPerSubCarrier
                            * modulationAndCoding.coding
                            * clampedSpatialStreams)
                            / 13.600000000000001)
                .toInt()
        }
    }

    /**
     * One MCS row: modulation gives bits per subcarrier, coding is the code rate as a fraction,
     * and numberOfSpatialStreams is read only by the HT computation.
     */
    data class McsInformation(
        val modulation: Modulation,
        val coding: Float,
        val numberOfSpatialStreams: Int
    ) {

        /**
         * bitsPerSubCarrier is log2 of the constellation size, from 1 for BPSK up to 12 for
         * 4096-QAM, and is a direct multiplier in the rate formula.
         */
        enum class Modulation(val bitsPerSubCarrier: Int) {
            BPSK(1),
            QPSK(2),
            QAM_16(4),
            QAM_64(6),
            QAM_256(8),
            QAM_1024(10),
            QAM_4096(12)
        }

    }

    /**
     * Table for WifiStandard.WIFI_STANDARD_N
     */
    object HtMcsTable: PhyRateTable {

        /**
         * Used as the default mcs of getPhyRate; computePhyRate clamps against the map's last key
         * instead of this value.
         */
        override fun getMaxMcs() = 31

        /**
         * Keys 0..31 run in blocks of eight per stream count, each block repeating the same
         * modulation and coding list; mapOf keeps insertion order, which computePhyRate relies on
         * when it treats the last key as the maximum.
         */
        private val table = mapOf(
            0 to McsInformation(McsInformation.Modulation.BPSK, 1f / 2f, 1),
            1 to McsInformation(McsInformation.Modulation.QPSK, 1f / 2f, 1),
            2 to McsInformation(McsInformation.Modulation.QPSK, 3f / 4f, 1),
            3 to McsInformation(McsInformation.Modulation.QAM_16, 1f / 2f, 1),
            4 to McsInformation(McsInformation.Modulation.QAM_16, 3f / 4f, 1),
            5 to McsInformation(McsInformation.Modulation.QAM_64, 2f / 3f, 1),
            6 to McsInformation(McsInformation.Modulation.QAM_64, 3f / 4f, 1),
            7 to McsInformation(McsInformation.Modulation.QAM_64, 5f / 6f, 1),

            8 to McsInformation(McsInformation.Modulation.BPSK, 1f / 2f, 2),
            9 to McsInformation(McsInformation.Modulation.QPSK, 1f / 2f, 2),
            10 to McsInformation(McsInformation.Modulation.QPSK, 3f / 4f, 2),
            11 to McsInformation(McsInformation.Modulation.QAM_16, 1f / 2f, 2),
            12 to McsInformation(McsInformation.Modulation.QAM_16, 3f / 4f, 2),
            13 to McsInformation(McsInformation.Modulation.QAM_64, 2f / 3f, 2),
            14 to McsInformation(McsInformation.Modulation.QAM_64, 3f / 4f, 2),
            15 to McsInformation(McsInformation.Modulation.QAM_64, 5f / 6f, 2),

            16 to McsInformation(McsInformation.Modulation.BPSK, 1f / 2f, 3),
            17 to McsInformation(McsInformation.Modulation.QPSK, 1f / 2f, 3),
            18 to McsInformation(McsInformation.Modulation.QPSK, 3f / 4f, 3),
            19 to McsInformation(McsInformation.Modulation.QAM_16, 1f / 2f, 3),
            20 to McsInformation(McsInformation.Modulation.QAM_16, 3f / 4f, 3),
            21 to McsInformation(McsInformation.Modulation.QAM_64, 2f / 3f, 3),
            22 to McsInformation(McsInformation.Modulation.QAM_64, 3f / 4f, 3),
            23 to McsInformation(McsInformation.Modulation.QAM_64, 5f / 6f, 3),

            24 to McsInformation(McsInformation.Modulation.BPSK, 1f / 2f, 4),
            25 to McsInformation(McsInformation.Modulation.QPSK, 1f / 2f, 4),
            26 to McsInformation(McsInformation.Modulation.QPSK, 3f / 4f, 4),
            27 to McsInformation(McsInformation.Modulation.QAM_16, 1f / 2f, 4),
            28 to McsInformation(McsInformation.Modulation.QAM_16, 3f / 4f, 4),
            29 to McsInformation(McsInformation.Modulation.QAM_64, 2f / 3f, 4),
            30 to McsInformation(McsInformation.Modulation.QAM_64, 3f / 4f, 4),
            31 to McsInformation(McsInformation.Modulation.QAM_64, 5f / 6f, 4)
        )


        override fun getDataSubcarriers(
            channelWidth: ChannelWidth
        ): Int {
            // HT uses the minimal subcarrier count for the width.
            return getSubcarrierCountMinimal(channelWidth)
        }

        /**
         * Compute PHY rate (Mbps) based on HT MCS table, spatial streams and channel width
         */
        override fun getPhyRate(
            mcs: Int?,
            spatialStreams: Int?,
            channelWidth: ChannelWidth?
        ): Int? {
            // MCS 0..7 -> 1SS, MCS 8..15 -> 2SS, MCS 16..23 -> 3SS, MCS 24..31 -> 4SS
            val effectiveMcsIndex = spatialStreams?.let {
                // When spatialStreams is given, mcs is not read and the index becomes the last
                // entry of that stream block. For example, 2 streams give 15 (QAM_64, 5/6, 2
                // streams); 0 gives -1, which computePhyRate raises to 0, and 5 gives 39, which it
                // lowers to 31. A null spatialStreams passes mcs through unchanged.
                it * 8 - 1
            } ?: mcs
            return computePhyRate(table, effectiveMcsIndex, channelWidth)
        }

        /**
         * Accepts any map whose keys were inserted in ascending order, defaulting to the HT table
         * and to its last key as index; the subcarrier count still comes from this object's
         * getDataSubcarriers.
         */
        fun computePhyRate(table: Map<Int, McsInformation> = this.table, mcsIndex: Int? = table.keys.lastOrNull(), channelWidth: ChannelWidth?): Int? {
            mcsIndex ?: return null
            channelWidth ?: return null

            // An empty map has no last key, so the result is null.
            val maxIndex = table.keys.lastOrNull() ?: return null

            val clampedIndex = maxOf(mcsIndex, 0)
            // The index is clamped into 0..maxIndex, so every Int finds an entry in a contiguous
            // map: -3 becomes 0 and 40 becomes 31.
            val index = minOf(clampedIndex, maxIndex)

            // Only a map with gaps in its keys can reach this null. The stream count comes from
            // the entry because HT encodes it in the index. Example with 52 subcarriers and index
            // 7 (QAM_64, 6 bits, 5/6, 1 stream): 52 × 6 × 0.833 × 1 / 3.6 = 72.2, truncated to 72.
            val modulationAndCoding = table[index] ?: return null

            // divided by the symbol duration in microseconds
            return ((
                    getDataSubcarriers(channelWidth)
                            * modulationAndCoding.modulation.bitsPerSubCarrier
                            * modulationAndCoding.coding
                            * modulationAndCoding.numberOfSpatialStreams)
                            / 3.6)
                .toInt()
        }
    }

    /**
     * Table for WifiStandard.WIFI_STANDARD_AC
     */
    object VhtMcsTable: PhyRateTable {

        /**
         * Caps VHT lookups at MCS 9, so the 1024-QAM and 4096-QAM rows of the shared table are
         * never used here.
         */
        override fun getMaxMcs() = 9

        override fun getDataSubcarriers(
            channelWidth: ChannelWidth
        ): Int {
            return getSubcarrierCountMinimal(channelWidth)
        }

        /**
         * Compute PHY rate (Mbps) based on VHT MCS table, spatial streams and channel width
         */
        override fun getPhyRate(
            mcs: Int?,
            spatialStreams: Int?,
            channelWidth: ChannelWidth?
        ): Int? {

            // Same flow as BaseMcsTable.getPhyRate, but with this object's cap, the minimal
            // subcarrier count and a divisor of 3.6.
            mcs ?: return null
            spatialStreams ?: return null
            channelWidth ?: return null

            val maxIndex = getMaxMcs()
            // Clamped from above only; a negative mcs misses the inner map and returns null.
            val index = minOf(mcs, maxIndex)

            // Streams above 4 count as 4; 0 or fewer find no outer key and yield null.
            val clampedSpatialStreams: Int = minOf(spatialStreams, 4)

            // Example with 100 subcarriers, MCS 9 (QAM_256, 8 bits, 5/6) and 2 streams: 100 × 8 ×
            // 0.833 × 2 / 3.6 = 370.4, truncated to 370.
            val modulationAndCoding: McsInformation = VHT_HE_EHT_TABLE[clampedSpatialStreams]?.get(index) ?: return null

            // divided by the symbol duration in microseconds
            return (
                    (getDataSubcarriers(channelWidth)
                            * modulationAndCoding.modulation.bitsPerSubCarrier
                            * modulationAndCoding.coding
                            * clampedSpatialStreams)
                            / 3.6)
                .toInt()
        }
    }

    /**
     * Table for WifiStandard.WIFI_STANDARD_AX
     */
    object HeMcsTable: BaseMcsTable(11) {

        override fun getDataSubcarriers(
            channelWidth: ChannelWidth
        ): Int {
            // HE counts all subcarriers of the width; together with maxMcs 11, this is the only
            // difference from EHT.
            return getSubcarrierCountAll(channelWidth)
        }

    }

    /**
     * Table for EHT (802.11be)
     */
    object EhtMcsTable: BaseMcsTable(13) {

        override fun getDataSubcarriers(
            channelWidth: ChannelWidth
        ): Int {
            // EHT uses the narrow count and maxMcs 13, so every row of the shared table can be
            // reached.
            return getSubcarrierCountNarrow(channelWidth)
        }

    }

    // AC-HE-EHT table
    private val VHT_HE_EHT_TABLE = mapOf(

        1 to mapOf(
            0 to McsInformation(McsInformation.Modulation.BPSK, 1f / 2f, 1),
            1 to McsInformation(McsInformation.Modulation.QPSK, 1f / 2f, 1),
            2 to McsInformation(McsInformation.Modulation.QPSK, 3f / 4f, 1),
            3 to McsInformation(McsInformation.Modulation.QAM_16, 1f / 2f, 1),
            4 to McsInformation(McsInformation.Modulation.QAM_16, 3f / 4f, 1),
            5 to McsInformation(McsInformation.Modulation.QAM_64, 2f / 3f, 1),
            6 to McsInformation(McsInformation.Modulation.QAM_64, 3f / 4f, 1),
            7 to McsInformation(McsInformation.Modulation.QAM_64, 5f / 6f, 1),
            8 to McsInformation(McsInformation.Modulation.QAM_256, 3f / 4f, 1),
            9 to McsInformation(McsInformation.Modulation.QAM_256, 5f / 6f, 1),
            10 to McsInformation(McsInformation.Modulation.QAM_1024, 3f / 4f, 1),
            11 to McsInformation(McsInformation.Modulation.QAM_1024, 5f / 6f, 1),
            12 to McsInformation(McsInformation.Modulation.QAM_4096, 3f / 4f, 1),
            13 to McsInformation(McsInformation.Modulation.QAM_4096, 5f / 6f, 1)
        ),

        2 to mapOf(
            0 to McsInformation(McsInformation.Modulation.BPSK, 1f / 2f, 2),
            1 to McsInformation(McsInformation.Modulation.QPSK, 1f / 2f, 2),
            2 to McsInformation(McsInformation.Modulation.QPSK, 3f / 4f, 2),
            3 to McsInformation(McsInformation.Modulation.QAM_16, 1f / 2f, 2),
            4 to McsInformation(McsInformation.Modulation.QAM_16, 3f / 4f, 2),
            5 to McsInformation(McsInformation.Modulation.QAM_64, 2f / 3f, 2),
            6 to McsInformation(McsInformation.Modulation.QAM_64, 3f / 4f, 2),
            7 to McsInformation(McsInformation.Modulation.QAM_64, 5f / 6f, 2),
            8 to McsInformation(McsInformation.Modulation.QAM_256, 3f / 4f, 2),
            9 to McsInformation(McsInformation.Modulation.QAM_256, 5f / 6f, 2),
            10 to McsInformation(McsInformation.Modulation.QAM_1024, 3f / 4f, 2),
            11 to McsInformation(McsInformation.Modulation.QAM_1024, 5f / 6f, 2),
            12 to McsInformation(McsInformation.Modulation.QAM_4096, 3f / 4f, 2),
            13 to McsInformation(McsInformation.Modulation.QAM_4096, 5f / 6f, 2)
        ),

        3 to mapOf(
            0 to McsInformation(McsInformation.Modulation.BPSK, 1f / 2f, 3),
            1 to McsInformation(McsInformation.Modulation.QPSK, 1f / 2f, 3),
            2 to McsInformation(McsInformation.Modulation.QPSK, 3f / 4f, 3),
            3 to McsInformation(McsInformation.Modulation.QAM_16, 1f / 2f, 3),
            4 to McsInformation(McsInformation.Modulation.QAM_16, 3f / 4f, 3),
            5 to McsInformation(McsInformation.Modulation.QAM_64, 2f / 3f, 3),
            6 to McsInformation(McsInformation.Modulation.QAM_64, 3f / 4f, 3),
            7 to McsInformation(McsInformation.Modulation.QAM_64, 5f / 6f, 3),
            8 to McsInformation(McsInformation.Modulation.QAM_256, 3f / 4f, 3),
            9 to McsInformation(McsInformation.Modulation.QAM_256, 5f / 6f, 3),
            10 to McsInformation(McsInformation.Modulation.QAM_1024, 3f / 4f, 3),
            11 to McsInformation(McsInformation.Modulation.QAM_1024, 5f / 6f, 3),
            12 to McsInformation(McsInformation.Modulation.QAM_4096, 3f / 4f, 3),
            13 to McsInformation(McsInformation.Modulation.QAM_4096, 5f / 6f, 3)
        ),

        4 to mapOf(
            0 to McsInformation(McsInformation.Modulation.BPSK, 1f / 2f, 4),
            1 to McsInformation(McsInformation.Modulation.QPSK, 1f / 2f, 4),
            2 to McsInformation(McsInformation.Modulation.QPSK, 3f / 4f, 4),
            3 to McsInformation(McsInformation.Modulation.QAM_16, 1f / 2f, 4),
            4 to McsInformation(McsInformation.Modulation.QAM_16, 3f / 4f, 4),
            5 to McsInformation(McsInformation.Modulation.QAM_64, 2f / 3f, 4),
            6 to McsInformation(McsInformation.Modulation.QAM_64, 3f / 4f, 4),
            7 to McsInformation(McsInformation.Modulation.QAM_64, 5f / 6f, 4),
            8 to McsInformation(McsInformation.Modulation.QAM_256, 3f / 4f, 4),
            9 to McsInformation(McsInformation.Modulation.QAM_256, 5f / 6f, 4),
            10 to McsInformation(McsInformation.Modulation.QAM_1024, 3f / 4f, 4),
            11 to McsInformation(McsInformation.Modulation.QAM_1024, 5f / 6f, 4),
            12 to McsInformation(McsInformation.Modulation.QAM_4096, 3f / 4f, 4),
            13 to McsInformation(McsInformation.Modulation.QAM_4096, 5f / 6f, 4)
        )
    )

}
