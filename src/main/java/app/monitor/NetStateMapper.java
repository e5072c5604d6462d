package app.monitor;

import cellular.band.NetworkServiceState;
import network.NetworkStatus;

public abstract class NetStateMapper {

    /**
     * Maps the registration read from the radio to the part's network state. Searching, busy and
     * denied are not registered: they give NO_SERVICE, so the part counts as out of coverage.
     * A null argument gives UNKNOWN.
     */
    public static NetworkStatus toNetState(NetworkServiceState serviceState) {
        if (serviceState == null) {
            return NetworkStatus.UNKNOWN;
        }
        switch (serviceState) {
            case HOME_NETWORK:
                return NetworkStatus.HOME_NETWORK;
            case ROAMING:
                return NetworkStatus.ROAMING;
            case ROAMING_NATIONAL:
                return NetworkStatus.ROAMING_NATIONAL;
            case ROAMING_INTERNATIONAL:
                return NetworkStatus.ROAMING_INTERNATIONAL;
            case EMERGENCY_ONLY:
                return NetworkStatus.EMERGENCY_ONLY;
            case AIRPLANE:
                return NetworkStatus.AIRPLANE;
            case NO_SERVICE:
            case SEARCHING:
            case BUSY:
            case DENIED:
                return NetworkStatus.NO_SERVICE;
        }
        return NetworkStatus.UNKNOWN;
    }
}
