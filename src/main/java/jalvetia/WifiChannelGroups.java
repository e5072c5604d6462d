package jalvetia;

import wifi.beacon.FrequencyBand;

import i00.c0_2;
import i00.v_2;

import j00.t0_2;

import java.util.Map;

/**
 * Holds static lookup tables keyed by channel number. getRelatedChannels picks one table by the
 * band that the channel's derived frequency falls in.
 */
public final class WifiChannelGroups {
    public static final WifiChannelGroups INSTANCE = new WifiChannelGroups();

    // 5 GHz channel -> 20 MHz channels it covers.
    private static final Map PRIMARY_CHANNELS_5_GHZ;
    // 5 GHz channel -> channels of the next smaller width it splits into.
    private static final Map SUB_CHANNELS_5_GHZ;
    // 5 GHz channel -> all channels of any width that overlap it.
    private static final Map BONDED_CHANNELS_5_GHZ;
    // 2.4 GHz channel -> overlapping 2.4 GHz channels.
    private static final Map OVERLAPPING_CHANNELS_2_4_GHZ;

    static {
        // Keys are the 20, 40, 80 and 160 MHz channel numbers of the 5 GHz band. Each value lists,
        // in ascending order, the 20 MHz channels inside the key. For example, 42 maps to 36, 40,
        // 44 and 48, and 50 maps to the eight channels 36 to 64. Neither 165 nor the channels from
        // 132 upward have a 160 MHz entry.
        PRIMARY_CHANNELS_5_GHZ = t0_2.m(new v_2[]{
                c0_2.a(36, new Integer[]{36}),
                c0_2.a(38, new Integer[]{36, 40}),
                c0_2.a(40, new Integer[]{40}),
                c0_2.a(42, new Integer[]{36, 40, 44, 48}),
                c0_2.a(44, new Integer[]{44}),
                c0_2.a(46, new Integer[]{44, 48}),
                c0_2.a(48, new Integer[]{48}),
                c0_2.a(50, new Integer[]{36, 40, 44, 48, 52, 56, 60, 64}),
                c0_2.a(52, new Integer[]{52}),
                c0_2.a(54, new Integer[]{52, 56}),
                c0_2.a(56, new Integer[]{56}),
                c0_2.a(58, new Integer[]{52, 56, 60, 64}),
                c0_2.a(60, new Integer[]{60}),
                c0_2.a(62, new Integer[]{60, 64}),
                c0_2.a(64, new Integer[]{64}),
                c0_2.a(100, new Integer[]{100}),
                c0_2.a(102, new Integer[]{100, 104}),
                c0_2.a(104, new Integer[]{104}),
                c0_2.a(106, new Integer[]{100, 104, 108, 112}),
                c0_2.a(108, new Integer[]{108}),
                c0_2.a(110, new Integer[]{108, 112}),
                c0_2.a(112, new Integer[]{112}),
                c0_2.a(114, new Integer[]{100, 104, 108, 112, 116, 120, 124, 128}),
                c0_2.a(116, new Integer[]{116}),
                c0_2.a(118, new Integer[]{116, 120}),
                c0_2.a(120, new Integer[]{120}),
                c0_2.a(122, new Integer[]{116, 120, 124, 128}),
                c0_2.a(124, new Integer[]{124}),
                c0_2.a(126, new Integer[]{124, 128}),
                c0_2.a(128, new Integer[]{128}),
                c0_2.a(132, new Integer[]{132}),
                c0_2.a(134, new Integer[]{132, 136}),
                c0_2.a(136, new Integer[]{136}),
                c0_2.a(138, new Integer[]{132, 136, 140, 144}),
                c0_2.a(140, new Integer[]{140}),
                c0_2.a(142, new Integer[]{140, 144}),
                c0_2.a(144, new Integer[]{144}),
                c0_2.a(149, new Integer[]{149}),
                c0_2.a(151, new Integer[]{149, 153}),
                c0_2.a(153, new Integer[]{153}),
                c0_2.a(155, new Integer[]{149, 153, 157, 161}),
                c0_2.a(157, new Integer[]{157}),
                c0_2.a(159, new Integer[]{157, 161}),
                c0_2.a(161, new Integer[]{161}),
                c0_2.a(165, new Integer[]{165})
        });
        SUB_CHANNELS_5_GHZ = t0_2.m(new v_2[]{
                c0_2.a(36, new Integer[]{36}),
                c0_2.a(38, new Integer[]{36, 40}),
                c0_2.a(40, new Integer[]{40}),
                c0_2.a(42, new Integer[]{38, 46}),
                c0_2.a(44, new Integer[]{44}),
                c0_2.a(46, new Integer[]{44, 48}),
                c0_2.a(48, new Integer[]{48}),
                c0_2.a(50, new Integer[]{42, 58}),
                c0_2.a(52, new Integer[]{52}),
                c0_2.a(54, new Integer[]{52, 56}),
                c0_2.a(56, new Integer[]{56}),
                c0_2.a(58, new Integer[]{54, 62}),
                c0_2.a(60, new Integer[]{60}),
                c0_2.a(62, new Integer[]{60, 64}),
                c0_2.a(64, new Integer[]{64}),
                c0_2.a(100, new Integer[]{100}),
                c0_2.a(102, new Integer[]{100, 104}),
                c0_2.a(104, new Integer[]{104}),
                c0_2.a(106, new Integer[]{102, 110}),
                c0_2.a(108, new Integer[]{108}),
                c0_2.a(110, new Integer[]{108, 112}),
                c0_2.a(112, new Integer[]{112}),
                c0_2.a(114, new Integer[]{106, 122}),
                c0_2.a(116, new Integer[]{116}),
                c0_2.a(118, new Integer[]{116, 120}),
                c0_2.a(120, new Integer[]{120}),
                c0_2.a(122, new Integer[]{118, 126}),
                c0_2.a(124, new Integer[]{124}),
                c0_2.a(126, new Integer[]{124, 128}),
                c0_2.a(128, new Integer[]{128}),
                c0_2.a(132, new Integer[]{132}),
                c0_2.a(134, new Integer[]{132, 136}),
                c0_2.a(136, new Integer[]{136}),
                c0_2.a(138, new Integer[]{134, 142}),
                c0_2.a(140, new Integer[]{140}),
                c0_2.a(142, new Integer[]{140, 144}),
                c0_2.a(144, new Integer[]{144}),
                c0_2.a(149, new Integer[]{149}),
                c0_2.a(151, new Integer[]{149, 153}),
                c0_2.a(153, new Integer[]{153}),
                c0_2.a(155, new Integer[]{151, 159}),
                c0_2.a(157, new Integer[]{157}),
                c0_2.a(159, new Integer[]{157, 161}),
                c0_2.a(161, new Integer[]{161}),
                c0_2.a(165, new Integer[]{165})
        });
        // Each value lists the key itself, the wider channels containing it and, for wide keys,
        // the narrower channels inside. The lists are not sorted. For example, 44 maps to 44, its
        // 40 MHz channel 46, its 80 MHz channel 42 and its 160 MHz channel 50.
        BONDED_CHANNELS_5_GHZ = t0_2.m(new v_2[]{
                c0_2.a(36, new Integer[]{36, 38, 42, 50}),
                c0_2.a(38, new Integer[]{36, 40, 38, 42, 50}),
                c0_2.a(40, new Integer[]{40, 38, 42, 50}),
                c0_2.a(42, new Integer[]{36, 40, 38, 44, 48, 46, 42, 50}),
                c0_2.a(44, new Integer[]{44, 46, 42, 50}),
                c0_2.a(46, new Integer[]{44, 48, 46, 42, 50}),
                c0_2.a(48, new Integer[]{48, 46, 42, 50}),
                c0_2.a(50, new Integer[]{36, 40, 38, 44, 48, 46, 42, 52, 56, 54, 60, 64, 62, 58, 50}),
                c0_2.a(52, new Integer[]{52, 54, 58, 50}),
                c0_2.a(54, new Integer[]{52, 56, 54, 58, 50}),
                c0_2.a(56, new Integer[]{56, 54, 58, 50}),
                c0_2.a(58, new Integer[]{52, 56, 54, 60, 64, 62, 58, 50}),
                c0_2.a(60, new Integer[]{60, 62, 58, 50}),
                c0_2.a(62, new Integer[]{60, 64, 62, 58, 50}),
                c0_2.a(64, new Integer[]{64, 62, 58, 50}),
                c0_2.a(100, new Integer[]{100, 102, 106, 114}),
                c0_2.a(102, new Integer[]{100, 104, 102, 106, 114}),
                c0_2.a(104, new Integer[]{104, 102, 106, 114}),
                c0_2.a(106, new Integer[]{100, 104, 102, 108, 112, 110, 106, 114}),
                c0_2.a(108, new Integer[]{108, 110, 106, 114}),
                c0_2.a(110, new Integer[]{108, 112, 110, 106, 114}),
                c0_2.a(112, new Integer[]{112, 110, 106, 114}),
                c0_2.a(114, new Integer[]{100, 104, 102, 108, 112, 110, 106, 116, 120, 118, 124, 128,
                        126, 122, 114}),
                c0_2.a(116, new Integer[]{116, 118, 122, 114}),
                c0_2.a(118, new Integer[]{116, 120, 118, 122, 114}),
                c0_2.a(120, new Integer[]{120, 118, 122, 114}),
                c0_2.a(122, new Integer[]{116, 120, 118, 124, 128, 126, 122, 114}),
                c0_2.a(124, new Integer[]{124, 126, 122, 114}),
                c0_2.a(126, new Integer[]{124, 128, 126, 122, 114}),
                c0_2.a(128, new Integer[]{128, 126, 122, 114}),
                c0_2.a(132, new Integer[]{132, 134}),
                c0_2.a(134, new Integer[]{132, 136, 134}),
                c0_2.a(136, new Integer[]{136, 134}),
                c0_2.a(140, new Integer[]{140}),
                c0_2.a(149, new Integer[]{149, 151, 155}),
                c0_2.a(151, new Integer[]{149, 153, 151, 155}),
                c0_2.a(153, new Integer[]{153, 151, 155}),
                c0_2.a(155, new Integer[]{149, 153, 151, 157, 161, 159, 155}),
                c0_2.a(157, new Integer[]{157, 159, 155}),
                c0_2.a(159, new Integer[]{157, 161, 159, 155}),
                c0_2.a(161, new Integer[]{161, 159, 155}),
                c0_2.a(165, new Integer[]{165})
        });
        // Channel n lists channels n-4 to n+4 within the range 1 to 13. Channel 14 appears only in
        // the lists of 12 and 13, and it lists only 12, 13 and itself. Every list contains its own
        // key, and if a lists b then b lists a.
        OVERLAPPING_CHANNELS_2_4_GHZ = t0_2.m(new v_2[]{
                c0_2.a(1, new Integer[]{1, 2, 3, 4, 5}),
                c0_2.a(2, new Integer[]{1, 2, 3, 4, 5, 6}),
                c0_2.a(3, new Integer[]{1, 2, 3, 4, 5, 6, 7}),
                c0_2.a(4, new Integer[]{1, 2, 3, 4, 5, 6, 7, 8}),
                c0_2.a(5, new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9}),
                c0_2.a(6, new Integer[]{2, 3, 4, 5, 6, 7, 8, 9, 10}),
                c0_2.a(7, new Integer[]{3, 4, 5, 6, 7, 8, 9, 10, 11}),
                c0_2.a(8, new Integer[]{4, 5, 6, 7, 8, 9, 10, 11, 12}),
                c0_2.a(9, new Integer[]{5, 6, 7, 8, 9, 10, 11, 12, 13}),
                c0_2.a(10, new Integer[]{6, 7, 8, 9, 10, 11, 12, 13}),
                c0_2.a(11, new Integer[]{7, 8, 9, 10, 11, 12, 13}),
                c0_2.a(12, new Integer[]{8, 9, 10, 11, 12, 13, 14}),
                c0_2.a(13, new Integer[]{9, 10, 11, 12, 13, 14}),
                c0_2.a(14, new Integer[]{12, 13, 14})
        });
    }

    private WifiChannelGroups() {}

    public static Integer[] getRelatedChannels$default(WifiChannelGroups groups, int channel,
            boolean includeBondedChannels, int mask, Object marker) {
        // Setting bit value 2 in mask forces includeBondedChannels to false. No other bit of mask
        // is read, and marker is not read. For example, mask 2 with true still selects the primary
        // 5 GHz table.
        return groups.getRelatedChannels(channel, (mask & 2) != 0 ? false : includeBondedChannels);
    }

    // Returns the channels related to the given channel, or an empty array if none are known.
    public final Integer[] getRelatedChannels(int channel, boolean includeBondedChannels) {
        WifiFrequencies frequencies = WifiFrequencies.INSTANCE;
        // The band comes from the derived frequency, not from the tables. Channels 15 to 34, zero
        // and negative channels land in 2.4 GHz but have no key there. Channel 35 gives 5175 MHz,
        // which is 5 GHz, and channel 185 and above give at least 5925 MHz, which is 6 GHz.
        FrequencyBand band = frequencies.bandForFrequency(frequencies.channelToFrequency(channel));
        Map channels;
        switch (band) {
            case FREQUENCY_2_4_GHZ:
                channels = WifiChannelGroups.OVERLAPPING_CHANNELS_2_4_GHZ;
                break;
            case FREQUENCY_5_GHZ:
                // With bonded channels requested, a key such as 44 yields 46, 42 and 50 as well as
                // itself. Otherwise only the 20 MHz channels it covers are returned, so 44 yields
                // just 44.
                if (includeBondedChannels) {
                    channels = BONDED_CHANNELS_5_GHZ;
                    break;
                }
                channels = PRIMARY_CHANNELS_5_GHZ;
                break;
            // There is no 6 GHz table, so channels in that band always yield an empty array.
            default:
                channels = null;
                break;
        }
        if (channels != null) {
            // The lookup uses the boxed channel number. A channel missing from the chosen table
            // falls through to the empty array.
            Integer[] related = (Integer[]) channels.get(channel);
            if (related != null) {
                return related;
            }
        }
        // Returns a new zero-length array each time, never null, so callers can iterate without a
        // null check.
        return new Integer[0];
    }
}
