/*
 * Copies a location fix into a GPS KPI part in place and returns that same part, so the call can
 * be chained. A null location, or a source that converts to NOT_AVAILABLE, leaves the part exactly
 * as it was passed in.
 */
package app.monitor;

import app.events.LocationInformation;
import app.location.GpsStatus;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;

public class GpsKpiMapper {
    public EQGpsKpiPart fillGpsKpi(EQGpsKpiPart eQGpsKpiPart, LocationInformation locationInformation) {
        if (locationInformation != null) {
            // The status is derived from the location's source alone, and only an available status
            // lets the other fields through.
            GpsStatus gpsStatusA = GpsStatusConverter.fromSource(locationInformation.getSource());
            if (gpsStatusA != GpsStatus.NOT_AVAILABLE) {
                eQGpsKpiPart.setStatus(gpsStatusA);
                eQGpsKpiPart.setAccuracy((double) locationInformation.getAccuracy());
                eQGpsKpiPart.setAltitude(locationInformation.getAltitude());
                eQGpsKpiPart.setAltitudeAccuracy(locationInformation.getAltitudeAccuracy());
                eQGpsKpiPart.setLatitude(locationInformation.getLatitude());
                eQGpsKpiPart.setLongitude(locationInformation.getLongitude());
                eQGpsKpiPart.setProvider(locationInformation.getProvider());
                eQGpsKpiPart.setSpeed(locationInformation.getSpeed());
                eQGpsKpiPart.setTime(locationInformation.getTime());
            }
        }
        return eQGpsKpiPart;
    }
}
