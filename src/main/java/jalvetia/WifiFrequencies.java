package jalvetia;

import wifi.beacon.FrequencyBand;

public final class WifiFrequencies {
    public static final WifiFrequencies INSTANCE = new WifiFrequencies();

    private WifiFrequencies() {}

    // Maps a frequency in MHz to its Wi-Fi band.
    public final FrequencyBand bandForFrequency(int frequencyMhz) {
        // 5925 MHz and above is 6 GHz and 5170 to 5924 is 5 GHz. Everything lower, including zero
        // and negative values, is 2.4 GHz.
        if (frequencyMhz >= 5925) {
            return FrequencyBand.FREQUENCY_6_GHZ;
        }
        if (frequencyMhz >= 5170) {
            return FrequencyBand.FREQUENCY_5_GHZ;
        }
        return FrequencyBand.FREQUENCY_2_4_GHZ;
    }

    // Channels below 35 are treated as 2.4 GHz channels, all others as 5 GHz channels.
    public final int channelToFrequency(int channel) {
        if (channel < 35) {
            if (channel == 14) {
                return 2484;
            }
            // Channel 6 gives 2437 MHz. On the other branch, 36 gives 5180 and 149 gives 5745.
            return channel * 5 + 2407;
        }
        return (channel - 36) * 5 + 5180;
    }
}
