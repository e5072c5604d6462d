package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.part.EQBatteryKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;

/**
 * The state of the device at one instant: radio, Wi-Fi, SIM, battery and bearer parts, and the
 * time they were taken (KpiCollector.fillSnapshot fills a new one from the providers; the TBM
 * monitors and the KPI sessions read it).
 */
public class EQSnapshotKpi {

    private long mTimeStamp;

    private final EQRadioKpiPart mRadioInfo = new EQRadioKpiPart();

    private final EQWiFiKpiPart mWiFiInfo = new EQWiFiKpiPart();

    private final EQSimKpiPart mSimInfo = new EQSimKpiPart();

    private final EQBatteryKpiPart mBatteryInfo = new EQBatteryKpiPart();

    private final EQTechnologyKpiPart mTechnologyInfo = new EQTechnologyKpiPart();

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public EQRadioKpiPart getRadioInfo() {
        return mRadioInfo;
    }

    public EQWiFiKpiPart getWiFiInfo() {
        return mWiFiInfo;
    }

    public EQSimKpiPart getSimInfo() {
        return mSimInfo;
    }

    public EQBatteryKpiPart getBatteryInfo() {
        return mBatteryInfo;
    }

    public EQTechnologyKpiPart getTechnologyInfo() {
        return mTechnologyInfo;
    }
}
