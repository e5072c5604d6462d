/*
 * Converts between Wi-Fi frequencies, channel numbers and bandwidths, and holds fixed tables that
 * map each channel key to a list of related channels. frequencyToChannel and channelToFrequency
 * convert in both directions for each band. getFrequency and standardOf classify a scan result by
 * its center frequency. bandwidthForFrequency reads a width from a 5 GHz or 4.9 GHz center
 * frequency. findFrequencyWithBandwidth chains these steps: it turns a frequency into a channel,
 * scans groups5GHz, and turns each candidate key back into a frequency to test its width. The
 * tables are immutable and built once, while buildChannelGroups returns a new 2.4 GHz table on
 * each call.
 */
package wifi.channels

import app.network.WifiBandwidth
import app.wifi2.WifiScanResultItem
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow

object JalveTia {

    /**
     * Each key is a 2.4 GHz channel, and its list holds the key plus channels up to four away on
     * either side, clipped to 1..14. Keys 10 and 11 stop at 13, and key 14 lists only 12 to 14.
     * The content equals buildChannelGroups(false, false).
     */
    @JvmStatic
    val groups24GHz: Map<Int, List<Int>> = mapOf(
        1 to listOf(1, 2, 3, 4, 5),
        2 to listOf(1, 2, 3, 4, 5, 6),
        3 to listOf(1, 2, 3, 4, 5, 6, 7),
        4 to listOf(1, 2, 3, 4, 5, 6, 7, 8),
        5 to listOf(1, 2, 3, 4, 5, 6, 7, 8, 9),
        6 to listOf(2, 3, 4, 5, 6, 7, 8, 9, 10),
        7 to listOf(3, 4, 5, 6, 7, 8, 9, 10, 11),
        8 to listOf(4, 5, 6, 7, 8, 9, 10, 11, 12),
        9 to listOf(5, 6, 7, 8, 9, 10, 11, 12, 13),
        10 to listOf(6, 7, 8, 9, 10, 11, 12, 13),
        11 to listOf(7, 8, 9, 10, 11, 12, 13),
        12 to listOf(8, 9, 10, 11, 12, 13, 14),
        13 to listOf(9, 10, 11, 12, 13, 14),
        14 to listOf(12, 13, 14)
    )

    /**
     * Every list contains its key. Narrow keys also list the wider channels that enclose them, and
     * wide keys list the narrower channels inside them. By bandwidthForFrequency, 36 (5180) is 20
     * MHz, 38 (5190) is 40 MHz, 42 (5210) is 80 MHz and 50 (5250) is 160 MHz, so key 36 maps to
     * 36, 38, 42 and 50. mapOf keeps insertion order, and findFrequencyWithBandwidth relies on
     * that order.
     */
    @JvmStatic
    val groups5GHz: Map<Int, List<Int>> = mapOf(
        36 to listOf(36, 38, 42, 50),
        38 to listOf(36, 40, 38, 42, 50),
        40 to listOf(40, 38, 42, 50),
        42 to listOf(36, 40, 38, 44, 48, 46, 42, 50),
        44 to listOf(44, 46, 42, 50),
        46 to listOf(44, 48, 46, 42, 50),
        48 to listOf(48, 46, 42, 50),
        50 to listOf(36, 40, 38, 44, 48, 46, 42, 52, 56, 54, 60, 64, 62, 58, 50),
        52 to listOf(52, 54, 58, 50),
        54 to listOf(52, 56, 54, 58, 50),
        56 to listOf(56, 54, 58, 50),
        58 to listOf(52, 56, 54, 60, 64, 62, 58, 50),
        60 to listOf(60, 62, 58, 50),
        62 to listOf(60, 64, 62, 58, 50),
        64 to listOf(64, 62, 58, 50),
        100 to listOf(100, 102, 106, 114),
        102 to listOf(100, 104, 102, 106, 114),
        104 to listOf(104, 102, 106, 114),
        106 to listOf(100, 104, 102, 108, 112, 110, 106, 114),
        108 to listOf(108, 110, 106, 114),
        110 to listOf(108, 112, 110, 106, 114),
        112 to listOf(112, 110, 106, 114),
        114 to listOf(100, 104, 102, 108, 112, 110, 106, 116, 120, 118, 124, 128, 126, 122, 114),
        116 to listOf(116, 118, 122, 114),
        118 to listOf(116, 120, 118, 122, 114),
        120 to listOf(120, 118, 122, 114),
        122 to listOf(116, 120, 118, 124, 128, 126, 122, 114),
        124 to listOf(124, 126, 122, 114),
        126 to listOf(124, 128, 126, 122, 114),
        128 to listOf(128, 126, 122, 114),
        132 to listOf(132, 134),
        134 to listOf(132, 136, 134),
        136 to listOf(136, 134),
        140 to listOf(140),
        149 to listOf(149, 151, 155),
        151 to listOf(149, 153, 151, 155),
        153 to listOf(153, 151, 155),
        155 to listOf(149, 153, 151, 157, 161, 159, 155),
        157 to listOf(157, 159, 155),
        159 to listOf(157, 161, 159, 155),
        161 to listOf(161, 159, 155),
        165 to listOf(165),
    )

    /**
     * Same layout for 6 GHz channel numbers: key 1 lists 1, 3, 7 and 15, and key 15 lists all
     * fifteen keys from 1 to 29. Every list contains its key.
     */
    @JvmStatic
    val wideChannelGroups: Map<Int, List<Int>> = mapOf(
        1 to listOf(1, 3, 7, 15),
        5 to listOf(5, 3, 7, 15),
        9 to listOf(9, 11, 7, 15),
        13 to listOf(13, 11, 7, 15),
        17 to listOf(17, 19, 23, 15),
        21 to listOf(21, 19, 23, 15),
        25 to listOf(25, 27, 23, 15),
        29 to listOf(29, 27, 23, 15),
        33 to listOf(33, 35, 39, 47),
        37 to listOf(37, 35, 39, 47),
        41 to listOf(41, 43, 39, 47),
        45 to listOf(45, 43, 39, 47),
        49 to listOf(49, 51, 55, 47),
        53 to listOf(53, 51, 55, 47),
        57 to listOf(57, 59, 55, 47),
        61 to listOf(61, 59, 55, 47),
        65 to listOf(65, 67, 71, 79),
        69 to listOf(69, 67, 71, 79),
        73 to listOf(73, 75, 71, 79),
        77 to listOf(77, 75, 71, 79),
        81 to listOf(81, 83, 87, 79),
        85 to listOf(85, 83, 87, 79),
        89 to listOf(89, 91, 87, 79),
        93 to listOf(93, 91, 87, 79),
        3 to listOf(3, 1, 5, 7, 15),
        11 to listOf(11, 9, 13, 7, 15),
        19 to listOf(19, 17, 21, 23, 15),
        27 to listOf(27, 25, 29, 23, 15),
        35 to listOf(35, 33, 37, 39, 47),
        43 to listOf(43, 41, 45, 39, 47),
        51 to listOf(51, 49, 53, 55, 47),
        59 to listOf(59, 57, 61, 55, 47),
        67 to listOf(67, 65, 69, 71, 79),
        75 to listOf(75, 73, 77, 71, 79),
        83 to listOf(83, 81, 85, 87, 79),
        91 to listOf(91, 89, 93, 87, 79),
        7 to listOf(7, 1, 5, 9, 13, 3, 11, 15),
        23 to listOf(23, 17, 21, 25, 29, 19, 27, 15),
        39 to listOf(39, 33, 37, 41, 45, 35, 43, 47),
        55 to listOf(55, 49, 53, 57, 61, 51, 59, 47),
        71 to listOf(71, 65, 69, 73, 77, 67, 75, 79),
        87 to listOf(87, 81, 85, 89, 93, 83, 91, 79),
        15 to listOf(15, 1, 5, 9, 13, 17, 21, 25, 29, 3, 11, 19, 27, 7, 23),
        47 to listOf(47, 33, 37, 41, 45, 49, 53, 57, 61, 35, 43, 51, 59, 39, 55),
        79 to listOf(79, 65, 69, 73, 77, 81, 85, 89, 93, 67, 75, 83, 91, 71, 87)
    )

    /** The 2.4 GHz channels that the Wi-Fi KPI always analyses: the keys of [groups24GHz]. */
    @JvmStatic
    val channels24: Set<Int> = groups24GHz.keys

    /** The 6 GHz channels of every width: the keys of [wideChannelGroups]. */
    @JvmStatic
    val channels6: Set<Int> = wideChannelGroups.keys

    /**
     * Returned by standardOf and taken by channelToFrequency, which picks each band's base
     * frequency from it.
     */
    enum class WifiStandard2 {
        STANDARD_24GHZ, STANDARD_5GHZ, STANDARD_6GHZ
    }

    // Estimates distance from signal level and frequency (free-space path loss).
    @JvmStatic
    fun estimateDistance(level: Double, frequency: Double): Double? {
        // Inverts free-space path loss with frequency in MHz. For level -60 at 2437 MHz,
        // 20*log10(2437) is about 67.74 and exp is about 0.99, giving about 9.8, which is metres
        // for the 27.55 constant. Only the magnitude of level counts, so +60 and -60 give the same
        // result. Zero, negative and NaN frequencies fail the check and return null.
        if (frequency > 0) {
            val exp = (27.55 - (20 * log10(frequency)) + abs(level)) / 20.0
            return 10.0.pow(exp)
        } else {
            return null
        }
    }

    @JvmStatic
    fun bandwidthToMhz(wifiBandwidth: WifiBandwidth?): Int? {
        return when (wifiBandwidth) {
            null -> null
            WifiBandwidth.BANDWIDTH_20_MHZ -> 20
            WifiBandwidth.BANDWIDTH_40_MHZ -> 40
            WifiBandwidth.BANDWIDTH_80_MHZ -> 80
            WifiBandwidth.BANDWIDTH_160_MHZ -> 160
            // The two 80 MHz segments are reported as their combined 160 MHz.
            WifiBandwidth.BANDWIDTH_80_80_MHZ -> 160
        }
    }

    @JvmStatic
    fun bandwidthForFrequency(f: Int): WifiBandwidth? {
        // The half-open range still includes 2484 (channel 14), so every 2.4 GHz channel counts as
        // 20 MHz. Values below 2412 fall through to the when below and return null.
        if (f in 2412..<2485) {
            return WifiBandwidth.BANDWIDTH_20_MHZ
        }
        // Matches exact center frequencies only. Any other value, including every 6 GHz frequency,
        // yields null.
        return when (f) {
            5160, 5180, 5200, 5220, 5240, 5260, 5280, 5300, 5320, 5340, 5480, 5500, 5520, 5540, 5560, 5580,
            5600, 5620, 5640, 5660, 5680, 5700, 5720, 5745, 5765, 5785, 5805, 5825, 5845, 5865,
            4920, 4940, 4960, 4980, 5040, 5060, 5080 -> WifiBandwidth.BANDWIDTH_20_MHZ

            5170, 5190, 5230, 5270, 5310, 5510, 5550, 5590, 5630, 5670, 5710, 5755, 5795 -> WifiBandwidth.BANDWIDTH_40_MHZ

            5210, 5290, 5530, 5610, 5690, 5775 -> WifiBandwidth.BANDWIDTH_80_MHZ

            5250, 5570 -> WifiBandwidth.BANDWIDTH_160_MHZ

            else -> null
        }
    }

    // Finds the 5 GHz group frequency whose bandwidth ordinal matches the given one.
    @JvmStatic
    fun findFrequencyWithBandwidth(frequency: Int, bandwidth: Int?): Int {
        // bandwidth is compared with WifiBandwidth.ordinal, not with MHz. The first key in
        // insertion order wins if its list holds the channel and its frequency has that width.
        // Example for 5180 and the ordinal of BANDWIDTH_80_MHZ: key 36 (20 MHz) and key 38 (40
        // MHz) fail, key 40's list lacks 36, and key 42 returns 5210.
        if (frequency in 5180..<5950) {
            val channel = frequencyToChannel(frequency)
            for ((key, group) in groups5GHz) {
                if (channel in group) {
                    val f = channelToFrequency(key, WifiStandard2.STANDARD_5GHZ)
                    val bw = bandwidthForFrequency(f)
                    // Every key of groups5GHz resolves to a non-null width, so a null bandwidth
                    // never matches here.
                    if (bw?.ordinal == bandwidth) {
                        return f
                    }
                }
            }
        }
        // Reached for frequencies outside 5180..5949, for channels found in no group, and when no
        // key has the requested width.
        return frequency
    }

    @JvmStatic
    fun frequencyToChannel(frequency: Int): Int = when {
        // Integer division truncates toward zero: 2412 gives 1, 2472 gives 13, 5180 gives 36 and
        // 5955 gives 1.
        frequency < 2484 -> (frequency - 2407) / 5
        frequency == 2484 -> 14
        frequency < 5950 -> (frequency - 5000) / 5
        else -> (frequency - 5950) / 5
    }

    @JvmStatic
    fun channelToFrequency(c: Int, standard: WifiStandard2): Int {
        // Inverse of frequencyToChannel for each band: channel 36 gives 5180 at 5 GHz, and channel
        // 1 gives 5955 at 6 GHz.
        return when (standard) {
            WifiStandard2.STANDARD_24GHZ -> {
                when (c) {
                    // Channel 14 is off the 5 MHz grid, since the formula would give 2477, so it
                    // is special-cased here as in frequencyToChannel.
                    14 -> 2484
                    else -> c * 5 + 2407
                }
            }

            WifiStandard2.STANDARD_5GHZ -> 5000 + c * 5
            WifiStandard2.STANDARD_6GHZ -> 5950 + c * 5
        }
    }

    @JvmStatic
    fun standardOf(wifiScanResultItem: WifiScanResultItem): WifiStandard2 {
        // Classifies by the value from getFrequency, so a wide channel is judged by its center.
        // Anything below 5180, including the 4.9 GHz and 5170 values that bandwidthForFrequency
        // lists, counts as 2.4 GHz. 5950 and above counts as 6 GHz.
        val f = getFrequency(wifiScanResultItem)
        if (f < 5180) {
            return WifiStandard2.STANDARD_24GHZ
        } else if (f in 5180..<5950) {
            return WifiStandard2.STANDARD_5GHZ
        } else {
            return WifiStandard2.STANDARD_6GHZ
        }
    }

    @JvmStatic
    fun getFrequency(wifiScanResultItem: WifiScanResultItem): Int {
        // centerFreq0 takes precedence, and frequency is used only when centerFreq0 is null.
        return wifiScanResultItem.centerFreq0 ?: wifiScanResultItem.frequency
    }

    @JvmStatic
    fun buildChannelGroups(
        areChannels1and13Legal: Boolean,
        areChannels12and14Legal: Boolean
    ): Map<Int, List<Int>> {
        // With both flags false, the result equals groups24GHz. areChannels1and13Legal widens keys
        // 3, 8 and 9, and key 9 gains 3 but not 4. areChannels12and14Legal adds 11 to keys 5 and
        // 6, widens key 11 to 5..14 and widens key 14 to 11..14.
        return mapOf(
            1 to listOf(1, 2, 3, 4, 5),
            2 to listOf(1, 2, 3, 4, 5, 6),
            3 to if (areChannels1and13Legal) { listOf(1, 2, 3, 4, 5, 6, 7, 8, 9) } else { listOf(1, 2, 3, 4, 5, 6, 7) },
            4 to listOf(1, 2, 3, 4, 5, 6, 7, 8),
            5 to if (areChannels12and14Legal) { listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 11) } else { listOf(1, 2, 3, 4, 5, 6, 7, 8, 9) },
            6 to if (areChannels12and14Legal) { listOf(2, 3, 4, 5, 6, 7, 8, 9, 10, 11) } else { listOf(2, 3, 4, 5, 6, 7, 8, 9, 10) },
            7 to listOf(3, 4, 5, 6, 7, 8, 9, 10, 11),
            8 to if (areChannels1and13Legal) { listOf(3, 4, 5, 6, 7, 8, 9, 10, 11, 12) } else { listOf(4, 5, 6, 7, 8, 9, 10, 11, 12) },
            9 to if (areChannels1and13Legal) { listOf(3, 5, 6, 7, 8, 9, 10, 11, 12, 13) } else { listOf(5, 6, 7, 8, 9, 10, 11, 12, 13) },
            10 to listOf(6, 7, 8, 9, 10, 11, 12, 13),
            11 to if (areChannels12and14Legal) { listOf(5, 6, 7, 8, 9, 10, 11, 12, 13, 14) } else { listOf(7, 8, 9, 10, 11, 12, 13) },
            12 to listOf(8, 9, 10, 11, 12, 13, 14),
            13 to listOf(9, 10, 11, 12, 13, 14),
            14 to if (areChannels12and14Legal) { listOf(11, 12, 13, 14) } else { listOf(12, 13, 14) },
        )
    }
}
