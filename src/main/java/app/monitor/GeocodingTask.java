package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;

/**
 * Reverse-geocodes one KPI's location: found, the KPI takes the part with its address and the
 * listener hears it geocoded; not found, the listener hears the failure (the KPI stays queued).
 */
class GeocodingTask implements Runnable {

    private final ReverseGeocoder geocoder;
    private final EQKpiBase kpi;
    private final SpoolerLifecycle listener;

    GeocodingTask(ReverseGeocoder geocoder, EQKpiBase kpi, SpoolerLifecycle listener) {
        this.geocoder = geocoder;
        this.kpi = kpi;
        this.listener = listener;
    }

    @Override
    public void run() {
        EQGpsKpiPart geocoded = geocoder.reverseGeocode(kpi.getGpsInfos(), 1);
        if (geocoded != null) {
            kpi.setGpsInfos(geocoded);
            listener.onKpiSent(kpi);
        } else {
            listener.onKpiFailed();
        }
    }
}
