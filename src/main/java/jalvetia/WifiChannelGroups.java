/*
 * Answers which Wi-Fi channels relate to a given channel, using four fixed tables built once in
 * the static block. getRelatedChannels turns the channel into a frequency and then a band through
 * WifiFrequencies. For 2.4 GHz it picks the overlap table, and for 5 GHz either the bonded or the
 * primary table, then returns that table's entry. Channels the chosen table lacks, and bands with
 * no table such as 6 GHz, yield a new empty array. The tables are static state shared by every
 * call, and the arrays they hold are handed to callers as they are.
 */
package jalvetia;

import wifi.beacon.FrequencyBand;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.util.Map;

public final class WifiChannelGroups {
    /**
     * This is the only instance, since the constructor is private. Its methods read only the
     * static tables, so the instance carries no state of its own.
     */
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
        // Keys are autoboxed Integers, matched by the boxed channel in getRelatedChannels. A key
        // maps to itself alone or to two, four or eight channels. For example, 38 gives {36, 40},
        // 42 gives {36, 40, 44, 48} and 50 gives the eight channels 36 to 64, while 165 has only
        // itself.
        PRIMARY_CHANNELS_5_GHZ = MapsKt.mapOf(new Pair[]{
                TuplesKt.to(36, new Integer[]{36}),
                TuplesKt.to(38, new Integer[]{36, 40}),
                TuplesKt.to(40, new Integer[]{40}),
                TuplesKt.to(42, new Integer[]{36, 40, 44, 48}),
                TuplesKt.to(44, new Integer[]{44}),
                TuplesKt.to(46, new Integer[]{44, 48}),
                TuplesKt.to(48, new Integer[]{48}),
                TuplesKt.to(50, new Integer[]{36, 40, 44, 48, 52, 56, 60, 64}),
                TuplesKt.to(52, new Integer[]{52}),
                TuplesKt.to(54, new Integer[]{52, 56}),
                TuplesKt.to(56, new Integer[]{56}),
                TuplesKt.to(58, new Integer[]{52, 56, 60, 64}),
                TuplesKt.to(60, new Integer[]{60}),
                TuplesKt.to(62, new Integer[]{60, 64}),
                TuplesKt.to(64, new Integer[]{64}),
                TuplesKt.to(100, new Integer[]{100}),
                TuplesKt.to(102, new Integer[]{100, 104}),
                TuplesKt.to(104, new Integer[]{104}),
                TuplesKt.to(106, new Integer[]{100, 104, 108, 112}),
                TuplesKt.to(108, new Integer[]{108}),
                TuplesKt.to(110, new Integer[]{108, 112}),
                TuplesKt.to(112, new Integer[]{112}),
                TuplesKt.to(114, new Integer[]{100, 104, 108, 112, 116, 120, 124, 128}),
                TuplesKt.to(116, new Integer[]{116}),
                TuplesKt.to(118, new Integer[]{116, 120}),
                TuplesKt.to(120, new Integer[]{120}),
                TuplesKt.to(122, new Integer[]{116, 120, 124, 128}),
                TuplesKt.to(124, new Integer[]{124}),
                TuplesKt.to(126, new Integer[]{124, 128}),
                TuplesKt.to(128, new Integer[]{128}),
                TuplesKt.to(132, new Integer[]{132}),
                TuplesKt.to(134, new Integer[]{132, 136}),
                TuplesKt.to(136, new Integer[]{136}),
                TuplesKt.to(138, new Integer[]{132, 136, 140, 144}),
                TuplesKt.to(140, new Integer[]{140}),
                TuplesKt.to(142, new Integer[]{140, 144}),
                TuplesKt.to(144, new Integer[]{144}),
                TuplesKt.to(149, new Integer[]{149}),
                TuplesKt.to(151, new Integer[]{149, 153}),
                TuplesKt.to(153, new Integer[]{153}),
                TuplesKt.to(155, new Integer[]{149, 153, 157, 161}),
                TuplesKt.to(157, new Integer[]{157}),
                TuplesKt.to(159, new Integer[]{157, 161}),
                TuplesKt.to(161, new Integer[]{161}),
                TuplesKt.to(165, new Integer[]{165})
        });
        // Each wide channel lists the two next-narrower channels it divides into. Walking down
        // from 50 gives {42, 58}, then 42 gives {38, 46} and 38 gives {36, 40}. Single channels
        // such as 36 list only themselves.
        SUB_CHANNELS_5_GHZ = MapsKt.mapOf(new Pair[]{
                TuplesKt.to(36, new Integer[]{36}),
                TuplesKt.to(38, new Integer[]{36, 40}),
                TuplesKt.to(40, new Integer[]{40}),
                TuplesKt.to(42, new Integer[]{38, 46}),
                TuplesKt.to(44, new Integer[]{44}),
                TuplesKt.to(46, new Integer[]{44, 48}),
                TuplesKt.to(48, new Integer[]{48}),
                TuplesKt.to(50, new Integer[]{42, 58}),
                TuplesKt.to(52, new Integer[]{52}),
                TuplesKt.to(54, new Integer[]{52, 56}),
                TuplesKt.to(56, new Integer[]{56}),
                TuplesKt.to(58, new Integer[]{54, 62}),
                TuplesKt.to(60, new Integer[]{60}),
                TuplesKt.to(62, new Integer[]{60, 64}),
                TuplesKt.to(64, new Integer[]{64}),
                TuplesKt.to(100, new Integer[]{100}),
                TuplesKt.to(102, new Integer[]{100, 104}),
                TuplesKt.to(104, new Integer[]{104}),
                TuplesKt.to(106, new Integer[]{102, 110}),
                TuplesKt.to(108, new Integer[]{108}),
                TuplesKt.to(110, new Integer[]{108, 112}),
                TuplesKt.to(112, new Integer[]{112}),
                TuplesKt.to(114, new Integer[]{106, 122}),
                TuplesKt.to(116, new Integer[]{116}),
                TuplesKt.to(118, new Integer[]{116, 120}),
                TuplesKt.to(120, new Integer[]{120}),
                TuplesKt.to(122, new Integer[]{118, 126}),
                TuplesKt.to(124, new Integer[]{124}),
                TuplesKt.to(126, new Integer[]{124, 128}),
                TuplesKt.to(128, new Integer[]{128}),
                TuplesKt.to(132, new Integer[]{132}),
                TuplesKt.to(134, new Integer[]{132, 136}),
                TuplesKt.to(136, new Integer[]{136}),
                TuplesKt.to(138, new Integer[]{134, 142}),
                TuplesKt.to(140, new Integer[]{140}),
                TuplesKt.to(142, new Integer[]{140, 144}),
                TuplesKt.to(144, new Integer[]{144}),
                TuplesKt.to(149, new Integer[]{149}),
                TuplesKt.to(151, new Integer[]{149, 153}),
                TuplesKt.to(153, new Integer[]{153}),
                TuplesKt.to(155, new Integer[]{151, 159}),
                TuplesKt.to(157, new Integer[]{157}),
                TuplesKt.to(159, new Integer[]{157, 161}),
                TuplesKt.to(161, new Integer[]{161}),
                TuplesKt.to(165, new Integer[]{165})
        });
        // Each entry holds the key itself, the narrower channels inside it and the wider channels
        // that contain it. For 36 that is {36, 38, 42, 50}: the groups of two, four and eight from
        // the primary table that include 36. In the 132 to 144 range, entries reach only 134 and
        // 140 lists only itself. 138, 142 and 144 have no entry here, so a bonded lookup for them
        // returns an empty array while a primary lookup does not.
        BONDED_CHANNELS_5_GHZ = MapsKt.mapOf(new Pair[]{
                TuplesKt.to(36, new Integer[]{36, 38, 42, 50}),
                TuplesKt.to(38, new Integer[]{36, 40, 38, 42, 50}),
                TuplesKt.to(40, new Integer[]{40, 38, 42, 50}),
                TuplesKt.to(42, new Integer[]{36, 40, 38, 44, 48, 46, 42, 50}),
                TuplesKt.to(44, new Integer[]{44, 46, 42, 50}),
                TuplesKt.to(46, new Integer[]{44, 48, 46, 42, 50}),
                TuplesKt.to(48, new Integer[]{48, 46, 42, 50}),
                TuplesKt.to(50, new Integer[]{36, 40, 38, 44, 48, 46, 42, 52, 56, 54, 60, 64, 62, 58, 50}),
                TuplesKt.to(52, new Integer[]{52, 54, 58, 50}),
                TuplesKt.to(54, new Integer[]{52, 56, 54, 58, 50}),
                TuplesKt.to(56, new Integer[]{56, 54, 58, 50}),
                TuplesKt.to(58, new Integer[]{52, 56, 54, 60, 64, 62, 58, 50}),
                TuplesKt.to(60, new Integer[]{60, 62, 58, 50}),
                TuplesKt.to(62, new Integer[]{60, 64, 62, 58, 50}),
                TuplesKt.to(64, new Integer[]{64, 62, 58, 50}),
                TuplesKt.to(100, new Integer[]{100, 102, 106, 114}),
                TuplesKt.to(102, new Integer[]{100, 104, 102, 106, 114}),
                TuplesKt.to(104, new Integer[]{104, 102, 106, 114}),
                TuplesKt.to(106, new Integer[]{100, 104, 102, 108, 112, 110, 106, 114}),
                TuplesKt.to(108, new Integer[]{108, 110, 106, 114}),
                TuplesKt.to(110, new Integer[]{108, 112, 110, 106, 114}),
                TuplesKt.to(112, new Integer[]{112, 110, 106, 114}),
                TuplesKt.to(114, new Integer[]{100, 104, 102, 108, 112, 110, 106, 116, 120, 118, 124, 128,
                        126, 122, 114}),
                TuplesKt.to(116, new Integer[]{116, 118, 122, 114}),
                TuplesKt.to(118, new Integer[]{116, 120, 118, 122, 114}),
                TuplesKt.to(120, new Integer[]{120, 118, 122, 114}),
                TuplesKt.to(122, new Integer[]{116, 120, 118, 124, 128, 126, 122, 114}),
                TuplesKt.to(124, new Integer[]{124, 126, 122, 114}),
                TuplesKt.to(126, new Integer[]{124, 128, 126, 122, 114}),
                TuplesKt.to(128, new Integer[]{128, 126, 122, 114}),
                TuplesKt.to(132, new Integer[]{132, 134}),
                TuplesKt.to(134, new Integer[]{132, 136, 134}),
                TuplesKt.to(136, new Integer[]{136, 134}),
                TuplesKt.to(140, new Integer[]{140}),
                TuplesKt.to(149, new Integer[]{149, 151, 155}),
                TuplesKt.to(151, new Integer[]{149, 153, 151, 155}),
                TuplesKt.to(153, new Integer[]{153, 151, 155}),
                TuplesKt.to(155, new Integer[]{149, 153, 151, 157, 161, 159, 155}),
                TuplesKt.to(157, new Integer[]{157, 159, 155}),
                TuplesKt.to(159, new Integer[]{157, 161, 159, 155}),
                TuplesKt.to(161, new Integer[]{161, 159, 155}),
                TuplesKt.to(165, new Integer[]{165})
        });
        // Entries list the channels within four of the key, cut off below at 1; for example, 3
        // gives 1 to 7 and 7 gives 3 to 11. The top of the table differs: 10 and 11 stop at 13, 12
        // and 13 reach 14, and 14 lists only 12 to 14.
        OVERLAPPING_CHANNELS_2_4_GHZ = MapsKt.mapOf(new Pair[]{
                TuplesKt.to(1, new Integer[]{1, 2, 3, 4, 5}),
                TuplesKt.to(2, new Integer[]{1, 2, 3, 4, 5, 6}),
                TuplesKt.to(3, new Integer[]{1, 2, 3, 4, 5, 6, 7}),
                TuplesKt.to(4, new Integer[]{1, 2, 3, 4, 5, 6, 7, 8}),
                TuplesKt.to(5, new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9}),
                TuplesKt.to(6, new Integer[]{2, 3, 4, 5, 6, 7, 8, 9, 10}),
                TuplesKt.to(7, new Integer[]{3, 4, 5, 6, 7, 8, 9, 10, 11}),
                TuplesKt.to(8, new Integer[]{4, 5, 6, 7, 8, 9, 10, 11, 12}),
                TuplesKt.to(9, new Integer[]{5, 6, 7, 8, 9, 10, 11, 12, 13}),
                TuplesKt.to(10, new Integer[]{6, 7, 8, 9, 10, 11, 12, 13}),
                TuplesKt.to(11, new Integer[]{7, 8, 9, 10, 11, 12, 13}),
                TuplesKt.to(12, new Integer[]{8, 9, 10, 11, 12, 13, 14}),
                TuplesKt.to(13, new Integer[]{9, 10, 11, 12, 13, 14}),
                TuplesKt.to(14, new Integer[]{12, 13, 14})
        });
    }

    private WifiChannelGroups() {}

    /**
     * Only the bit with value 2 in mask is tested. When it is set, includeBondedChannels is
     * replaced by false, so mask 2 with true still selects the primary 5 GHz table, while mask 0
     * passes the given flag through. The call goes to the passed groups object rather than to
     * INSTANCE.
     */
    public static Integer[] getRelatedChannels$default(WifiChannelGroups groups, int channel,
            boolean includeBondedChannels, int mask, Object marker) {
        return groups.getRelatedChannels(channel, (mask & 2) != 0 ? false : includeBondedChannels);
    }

    // Returns the channels related to the given channel, or an empty array if none are known.
    public final Integer[] getRelatedChannels(int channel, boolean includeBondedChannels) {
        // WifiFrequencies maps channels below 35 to 2.4 GHz frequencies and every other channel to
        // (channel - 36) * 5 + 5180. It then counts 5925 MHz or above as 6 GHz and 5170 MHz or
        // above as 5 GHz.
        WifiFrequencies frequencies = WifiFrequencies.INSTANCE;
        // Channel 6 gives 6 * 5 + 2407 = 2437, which is 2.4 GHz, and channel 14 is fixed at 2484.
        // Channel 42 gives 6 * 5 + 5180 = 5210, which is 5 GHz. Channel 200 gives 6000, which is 6
        // GHz and falls to the default branch.
        FrequencyBand band = frequencies.bandForFrequency(frequencies.channelToFrequency(channel));
        Map channels;
        switch (band) {
            case FREQUENCY_2_4_GHZ:
                channels = WifiChannelGroups.OVERLAPPING_CHANNELS_2_4_GHZ;
                break;
            case FREQUENCY_5_GHZ:
                // With the flag, channel 42 yields {36, 40, 38, 44, 48, 46, 42, 50}; without it,
                // only the four channels {36, 40, 44, 48}.
                if (includeBondedChannels) {
                    channels = BONDED_CHANNELS_5_GHZ;
                    break;
                }
                channels = PRIMARY_CHANNELS_5_GHZ;
                break;
            // 6 GHz has no table, so these channels skip the lookup and fall through to the empty
            // result.
            default:
                channels = null;
                break;
        }
        if (channels != null) {
            // The raw map needs this cast. get returns null for any channel the table lacks, such
            // as 34, which converts to 2577 MHz and selects the 2.4 GHz table but is not a key in
            // it.
            Integer[] related = (Integer[]) channels.get(channel);
            if (related != null) {
                // The table's own array is returned, so a caller that writes into it changes the
                // answer for every later lookup of that channel.
                return related;
            }
        }
        // A new zero-length array on each call, never null, so callers can iterate over the result
        // without a null check.
        return new Integer[0];
    }
}
