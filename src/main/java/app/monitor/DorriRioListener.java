/*
 * Callback receiving an EQDorriRioPart through onKpiPart and row-indexed EQWebRawData through
 * onRawData.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQDorriRioPart;
import com.v3d.equalcore.internal.kpi.rawdata.EQWebRawData;

public interface DorriRioListener {

    void onKpiPart(EQDorriRioPart model);

    void onRawData(int row, EQWebRawData model);

}
