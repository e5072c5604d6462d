/*
 * Converts a KPI's GPS latitude, longitude and altitude with LambertConverter. The first two
 * results are written into the KPI's custom part as custom doubles 1 and 2, and process returns
 * true only when those values were written.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.part.EQCustomKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;

import logging.Log2;

public class LambertKpiFilter extends SpoolKpiFilter {
    @Override
    public boolean process(EQKpiInterface kpi) {
        if (kpi instanceof EQKpiBase) {
            Log2.debug("V3D-LAMBERT", "BEGIN");
            EQKpiBase mRootKpi = (EQKpiBase) kpi;
            EQGpsKpiPart gpsInfos = mRootKpi.getGpsInfos();
            // Missing or invalid GPS falls through to the final false, as does a KPI that is not
            // an EQKpiBase.
            if (gpsInfos == null || !gpsInfos.isValid()) {
                Log2.debug("V3D-LAMBERT", "NO GPS");
            } else {
                Log2.debug("V3D-LAMBERT", "DOING");
                double[] lambertUnLatLongAlt = LambertConverter.toLambert(gpsInfos.getLatitude(), gpsInfos.getLongitude(), gpsInfos.getAltitude());
                // Only a three-element result is used. Any other length returns false before the
                // custom part is touched, and the third element is never stored.
                if (lambertUnLatLongAlt.length != 3) {
                    return false;
                }
                EQCustomKpiPart customPart = mRootKpi.getCustomKpiPart();
                if (customPart == null) {
                    customPart = new EQCustomKpiPart();
                    mRootKpi.setCustomKpiPart(customPart);
                }
                customPart.setCustomDouble1(lambertUnLatLongAlt[0]);
                customPart.setCustomDouble2(lambertUnLatLongAlt[1]);
                return true;
            }
        }
        return false;
    }
}
