/*
 * Maps a ChannelWidth to three subcarrier counts: all, narrow and minimal. The public getters
 * delegate to private switches. A null width throws NullPointerException from the switch, and an
 * unmatched constant throws NoWhenBranchMatchedException.
 */
package wifi.beacon;

import kotlin.NoWhenBranchMatchedException;

public abstract class ChannelWidths {
    public static final int getSubcarrierCountAll(ChannelWidth w) {
        return computeSubcarrierCountAll(w);
    }

    public static final int getSubcarrierCountNarrow(ChannelWidth w) {
        return computeSubcarrierCountNarrow(w);
    }

    public static final int getSubcarrierCountMinimal(ChannelWidth w) {
        return computeSubcarrierCountMinimal(w);
    }

    /**
     * Grows with width, and 80+80 MHz shares the 160 MHz value; for example, 160 MHz gives 1960
     * and 320 MHz gives 3920.
     */
    private static final int computeSubcarrierCountAll(ChannelWidth w) {
        switch (w) {
            case CHANNEL_WIDTH_20_MHZ:
                return 234;
            case CHANNEL_WIDTH_40_MHZ:
                return 468;
            case CHANNEL_WIDTH_80_MHZ:
                return 980;
            case CHANNEL_WIDTH_80_80_MHZ:
            case CHANNEL_WIDTH_160_MHZ:
                return 1960;
            case CHANNEL_WIDTH_320_MHZ:
                return 3920;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Matches the full count except for 320 MHz, which is capped at the 160 MHz value of 1960.
     */
    private static final int computeSubcarrierCountNarrow(ChannelWidth w) {
        switch (w) {
            case CHANNEL_WIDTH_20_MHZ:
                return 234;
            case CHANNEL_WIDTH_40_MHZ:
                return 468;
            case CHANNEL_WIDTH_80_MHZ:
                return 980;
            case CHANNEL_WIDTH_80_80_MHZ:
            case CHANNEL_WIDTH_160_MHZ:
            case CHANNEL_WIDTH_320_MHZ:
                return 1960;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Smallest counts, for example 52 at 20 MHz, rising to 468 for 80+80, 160 and 320 MHz.
     */
    private static final int computeSubcarrierCountMinimal(ChannelWidth w) {
        switch (w) {
            case CHANNEL_WIDTH_20_MHZ:
                return 52;
            case CHANNEL_WIDTH_40_MHZ:
                return 108;
            case CHANNEL_WIDTH_80_MHZ:
                return 234;
            case CHANNEL_WIDTH_80_80_MHZ:
            case CHANNEL_WIDTH_160_MHZ:
            case CHANNEL_WIDTH_320_MHZ:
                return 468;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
