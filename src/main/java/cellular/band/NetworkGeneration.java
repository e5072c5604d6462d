/*
 * Enumerates network generations from unknown through 5G. toString prints a short label such as
 * "4G" or "UNKNOWN" instead of the constant name.
 */
package cellular.band;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NetworkGeneration {
    GENERATION_UNKNOWN,
    GENERATION_2G,
    GENERATION_3G,
    GENERATION_4G,
    GENERATION_5G;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @Override
    public String toString() {
        String label;
        // The switch is on ordinal, so its cases must follow declaration order. Inserting a
        // constant earlier would shift the labels, and a sixth constant would reach default and
        // throw NoWhenBranchMatchedException.
        switch(this.ordinal()) {
            case 0: {
                label = "UNKNOWN";
                break;
            }
            case 1: {
                label = "2G";
                break;
            }
            case 2: {
                label = "3G";
                break;
            }
            case 3: {
                label = "4G";
                break;
            }
            case 4: {
                label = "5G";
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }

        return label;
    }
}
