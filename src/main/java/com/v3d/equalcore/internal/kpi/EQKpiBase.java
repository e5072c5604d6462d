package com.v3d.equalcore.internal.kpi;

import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;

import measurement.SessionMode;
import measurement.TestType;

/**
 * Base of the KPIs a test or a monitoring session measures: the service it measures (its test
 * type), the session mode, and the radio, Wi-Fi and bearer parts taken at its start and at its end
 * (KpiCollector fills them from the providers; the Wire adapters write them).
 */
public abstract class EQKpiBase implements EQKpiInterface {

    private static final long serialVersionUID = 1L;

    private TestType mService;

    private SessionMode mServiceMode;

    private EQRadioKpiPart mRadioInfoStart;

    private EQRadioKpiPart mRadioInfoEnd;

    private EQWiFiKpiPart mWifiInfoStart;

    private EQWiFiKpiPart mWifiInfoEnd;

    private EQTechnologyKpiPart mTechnologyStart;

    private EQTechnologyKpiPart mTechnologyEnd;

    /**
     * @param aSession the service measured (test type)
     * @param aService the session mode
     */
    public EQKpiBase(TestType aSession, SessionMode aService) {
        mService = aSession;
        mServiceMode = aService;
        mRadioInfoStart = new EQRadioKpiPart();
        mRadioInfoEnd = new EQRadioKpiPart();
        mWifiInfoStart = new EQWiFiKpiPart();
        mWifiInfoEnd = new EQWiFiKpiPart();
        mTechnologyStart = new EQTechnologyKpiPart();
        mTechnologyEnd = new EQTechnologyKpiPart();
    }

    /**
     * No-argument constructor. <b>Used by ORMLite.</b>
     */
    public EQKpiBase() {
    }

    public TestType getService() {
        return mService;
    }

    public SessionMode getServiceMode() {
        return mServiceMode;
    }

    public EQRadioKpiPart getRadioInfoStart() {
        return mRadioInfoStart;
    }

    public void setRadioInfoStart(EQRadioKpiPart radioInfoStart) {
        mRadioInfoStart = radioInfoStart;
    }

    public EQRadioKpiPart getRadioInfoEnd() {
        return mRadioInfoEnd;
    }

    public void setRadioInfoEnd(EQRadioKpiPart radioInfoEnd) {
        mRadioInfoEnd = radioInfoEnd;
    }

    public EQWiFiKpiPart getWifiInfoStart() {
        return mWifiInfoStart;
    }

    public void setWifiInfoStart(EQWiFiKpiPart wifiInfoStart) {
        mWifiInfoStart = wifiInfoStart;
    }

    public EQWiFiKpiPart getWifiInfoEnd() {
        return mWifiInfoEnd;
    }

    public void setWifiInfoEnd(EQWiFiKpiPart wifiInfoEnd) {
        mWifiInfoEnd = wifiInfoEnd;
    }

    public EQTechnologyKpiPart getTechnologyStart() {
        return mTechnologyStart;
    }

    public void setTechnologyStart(EQTechnologyKpiPart technologyStart) {
        mTechnologyStart = technologyStart;
    }

    public EQTechnologyKpiPart getTechnologyEnd() {
        return mTechnologyEnd;
    }

    public void setTechnologyEnd(EQTechnologyKpiPart technologyEnd) {
        mTechnologyEnd = technologyEnd;
    }
}
