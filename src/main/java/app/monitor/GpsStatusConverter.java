package app.monitor;

import app.events.LocationInformation;
import app.location.GpsStatus;

/**
 * The location state a fix's source gives the KPI's location part: a fix from the GPS alone or
 * the network alone, or from the fused provider (both); a disabled source has no location.
 */
final class GpsStatusConverter {

    private GpsStatusConverter() {
    }

    static GpsStatus fromSource(LocationInformation.LocationSource source) {
        switch (source) {
            case GPS:
                return GpsStatus.GPS_ONLY;
            case NETWORK:
                return GpsStatus.NETWORK_ONLY;
            case FUSED:
                return GpsStatus.BOTH;
            default:
                return GpsStatus.NOT_AVAILABLE;
        }
    }
}
