/*
 * Maps an NR state to its integer value, giving 0 for NONE and null for any other constant.
 */
package app.monitor;

import app.telephony2.NetworkTypeResolver;

public abstract class RestrictionMapper {

    public static Integer mapState(NetworkTypeResolver.NrState state) {
        switch (state) {
            case RESTRICTED:
            case NOT_RESTRICTED:
            case CONNECTED:
                return state.getValue();

            case NONE:
                return 0;
        }
        return null;
    }
}
