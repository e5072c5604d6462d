package radio;

import androidx.annotation.Nullable;

/**
 * The state of the NR (5G) cell as the radio KPI part keeps it: the codes RestrictionMapper gives
 * the telephony NR states (0 none, 1 restricted, 2 not restricted, 3 connected).
 */
public enum NrStatus {
    NONE(0),
    RESTRICTED(1),
    NOT_RESTRICTED(2),
    CONNECTED(3);

    private final int code;

    NrStatus(int code) {
        this.code = code;
    }

    /** The status kept under the given code; null for a null or unknown code. */
    @Nullable
    public static NrStatus fromCode(@Nullable Integer code) {
        if (code != null) {
            for (NrStatus status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
        }
        return null;
    }
}
