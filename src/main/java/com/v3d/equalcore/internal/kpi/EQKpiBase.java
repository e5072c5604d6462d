package com.v3d.equalcore.internal.kpi;

import android.os.Bundle;

import com.v3d.equalcore.internal.kpi.part.EQActivityKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQBatteryKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQCustomKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.kpi.part.NeighborRadioKpiPart;

import java.util.Date;

import lifecycle.StopReason;

import app.kpi.BatteryKpi;
import app.kpi.DataNetworkStatus;
import app.kpi.GpsKpi;
import app.kpi.SimKpi;
import app.record.ConnectivitySnapshot;
import app.record.CustomStringSetter;

import measurement.SessionMode;
import measurement.TestType;

import network.NetworkTechnology;

/**
 * Base of the KPIs a test or a monitoring session measures: the service it measures (its test
 * type), the session mode, the session it belongs to (session, scenario, iteration, campaign and
 * group ids, as KpiCollector.setSessionInfo sets them), and its parts: radio, Wi-Fi, bearer and
 * battery at its start and at its end, SIM, location and neighbouring cells (KpiCollector fills
 * them from the providers; the Wire adapters write them), and the custom values the filters add.
 * It is the ConnectivitySnapshot the enrichment plugins are handed (KpiSpooler): its parts are the
 * BatteryKpi, GpsKpi, SimKpi and DataNetworkStatus that interface reads; its duration is each
 * KPI's own.
 */
public abstract class EQKpiBase implements EQKpiInterface, ConnectivitySnapshot {

    private static final long serialVersionUID = 1L;

    private TestType mService;

    private SessionMode mServiceMode;

    private long mSessionId;

    private long mScenarioId;

    private int mIteration;

    private int mCampaignId;

    private int mGroupId;

    private EQRadioKpiPart mRadioInfoStart;

    private EQRadioKpiPart mRadioInfoEnd;

    private EQWiFiKpiPart mWifiInfoStart;

    private EQWiFiKpiPart mWifiInfoEnd;

    private EQTechnologyKpiPart mTechnologyStart;

    private EQTechnologyKpiPart mTechnologyEnd;

    private EQBatteryKpiPart mBatteryInfoStart;

    private EQBatteryKpiPart mBatteryInfoEnd;

    private EQSimKpiPart mSimInfos;

    private EQGpsKpiPart mGpsInfos;

    private NeighborRadioKpiPart mNeighborRadioKpiPart;

    // Each KPI has its custom part: KpiCollector fills it at the KPI's end.
    private EQCustomKpiPart mCustomKpiPart = new EQCustomKpiPart();

    private EQActivityKpiPart mActivity;

    private DeviceInformationKpiPart mDeviceInformationKpiPart;

    /** The event that started the KPI's session, when an event did. */
    private StopReason mEventId;

    /** Set once the result is spooled, or when it is not to be spooled. */
    private boolean mSent;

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
        mBatteryInfoStart = new EQBatteryKpiPart();
        mBatteryInfoEnd = new EQBatteryKpiPart();
        mSimInfos = new EQSimKpiPart();
        mGpsInfos = new EQGpsKpiPart();
        mNeighborRadioKpiPart = new NeighborRadioKpiPart();
        mActivity = new EQActivityKpiPart();
        mDeviceInformationKpiPart = new DeviceInformationKpiPart();
    }

    /**
     * No-argument constructor. <b>Used by ORMLite.</b>
     */
    public EQKpiBase() {
    }

    public TestType getService() {
        return mService;
    }

    /**
     * The service's name (its test type's), which names the KPI's post-processing file.
     */
    public String getServiceName() {
        return mService != null ? mService.name() : null;
    }

    public SessionMode getServiceMode() {
        return mServiceMode;
    }

    /**
     * The KPI travels in its bundle under "DATA", as the survey KPIs put themselves (OcmCallback
     * reads it back there).
     */
    @Override
    public Bundle generateBundle() {
        Bundle data = new Bundle();
        data.putSerializable("DATA", this);
        return data;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public void setSessionId(long sessionId) {
        mSessionId = sessionId;
    }

    public long getScenarioId() {
        return mScenarioId;
    }

    public void setScenarioId(long scenarioId) {
        mScenarioId = scenarioId;
    }

    public int getIteration() {
        return mIteration;
    }

    public void setIteration(int iteration) {
        mIteration = iteration;
    }

    public int getCampaignId() {
        return mCampaignId;
    }

    public void setCampaignId(int campaignId) {
        mCampaignId = campaignId;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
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

    public EQBatteryKpiPart getBatteryInfoStart() {
        return mBatteryInfoStart;
    }

    public void setBatteryInfoStart(EQBatteryKpiPart batteryInfoStart) {
        mBatteryInfoStart = batteryInfoStart;
    }

    public EQBatteryKpiPart getBatteryInfoEnd() {
        return mBatteryInfoEnd;
    }

    public void setBatteryInfoEnd(EQBatteryKpiPart batteryInfoEnd) {
        mBatteryInfoEnd = batteryInfoEnd;
    }

    public EQSimKpiPart getSimInfos() {
        return mSimInfos;
    }

    public void setSimInfos(EQSimKpiPart simInfos) {
        mSimInfos = simInfos;
    }

    public EQGpsKpiPart getGpsInfos() {
        return mGpsInfos;
    }

    public void setGpsInfos(EQGpsKpiPart gpsInfos) {
        mGpsInfos = gpsInfos;
    }

    public NeighborRadioKpiPart getNeighbor_2() {
        return mNeighborRadioKpiPart;
    }

    public void setNeighborRadioKpiPart(NeighborRadioKpiPart neighborRadioKpiPart) {
        mNeighborRadioKpiPart = neighborRadioKpiPart;
    }

    public EQActivityKpiPart getActivity() {
        return mActivity;
    }

    public void setActivity(EQActivityKpiPart activity) {
        mActivity = activity;
    }

    public DeviceInformationKpiPart getDeviceInformationKpiPart() {
        return mDeviceInformationKpiPart;
    }

    /**
     * The event's code, as BearerDataEvent and NetstatEvent read it; -1 when no event started the
     * session (no event has that code).
     */
    public int getEventId() {
        return mEventId != null ? mEventId.getCode() : -1;
    }

    public void setEventId(StopReason eventId) {
        mEventId = eventId;
    }

    public void setSent(boolean sent) {
        mSent = sent;
    }

    /**
     * The KPI's own columns, which a KPI's line ends with (EQKpiBaseFull.formatKpi); null when the
     * KPI has none.
     */
    protected String getFormattedKpi() {
        return null;
    }

    /**
     * The first columns of a KPI's line, each followed by ";": service, session mode, session,
     * scenario, iteration, campaign and group ids.
     */
    protected String globalInfoToString() {
        return (mService != null ? mService.getValue() : null) + ";" + mServiceMode + ";" + mSessionId + ";"
                + mScenarioId + ";" + mIteration + ";" + mCampaignId + ";" + mGroupId + ";";
    }

    public EQCustomKpiPart getCustomKpiPart() {
        return mCustomKpiPart;
    }

    public void setCustomKpiPart(EQCustomKpiPart customKpiPart) {
        mCustomKpiPart = customKpiPart;
    }

    /**
     * The generation of the bearer at the end, null when none is known.
     */
    @Override
    public NetworkTechnology getAggregatedTechnologyEnd() {
        return mTechnologyEnd != null && mTechnologyEnd.getTechnologyBearer() != null
                ? mTechnologyEnd.getTechnologyBearer().getGeneration() : null;
    }

    @Override
    public BatteryKpi getBatteryEnd() {
        return mBatteryInfoEnd;
    }

    /**
     * The custom part, created and attached when the KPI has none (as LambertKpiFilter does), so
     * a plugin's value is never dropped for lack of one.
     */
    @Override
    public CustomStringSetter getCustom() {
        if (mCustomKpiPart == null) {
            mCustomKpiPart = new EQCustomKpiPart();
        }
        return mCustomKpiPart;
    }

    /**
     * The session's start: its id is the time it started, in ms.
     */
    @Override
    public Date getDate() {
        return new Date(mSessionId);
    }

    @Override
    public GpsKpi getLocation() {
        return mGpsInfos;
    }

    @Override
    public SessionMode getMode() {
        return mServiceMode;
    }

    /** The radio at the end, never null as the cubes read it: empty when the session set none (a call whose SIM slot is unknown). */
    @Override
    public DataNetworkStatus getRadioEnd() {
        return mRadioInfoEnd != null ? mRadioInfoEnd : new EQRadioKpiPart();
    }

    @Override
    public SimKpi getSim() {
        return mSimInfos;
    }
}
