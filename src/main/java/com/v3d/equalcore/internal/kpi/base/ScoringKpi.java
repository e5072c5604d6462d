package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBaseFull;
import com.v3d.equalcore.internal.kpi.enums.EQPriorirtyAggregate;
import com.v3d.equalcore.internal.kpi.part.BeaconKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQIpAddressKpiPart;
import com.v3d.equalcore.internal.kpi.part.GatewayKpiPart;
import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;
import com.v3d.equalcore.internal.kpi.part.WifiAccessPointsKpiPart;

import app.telemetry.SessionEndEvent;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The KPI of a scoring test (SCORING): as a shooter test's, its part being the scoring server's
 * shooter part.
 */
public class ScoringKpi extends EQKpiBaseFull implements SessionEndEvent {

    private static final long serialVersionUID = 1L;

    private int mId;

    private ShooterKpiPart mShooterKpiPart = new ShooterKpiPart();

    private EQIpAddressKpiPart mIpAddressKpiPart = new EQIpAddressKpiPart();

    private BeaconKpiPart mBeaconKpiPart = new BeaconKpiPart();

    private WifiAccessPointsKpiPart mWifiAccessPointsBegin = new WifiAccessPointsKpiPart();

    private WifiAccessPointsKpiPart mWifiAccessPointsEnd = new WifiAccessPointsKpiPart();

    private GatewayKpiPart mGatewayKpiPart;

    public ScoringKpi(SessionMode mode) {
        super(TestType.SCORING, mode, EQPriorirtyAggregate.BEARER);
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's scoring_kpi).
     */
    public ScoringKpi() {
    }

    public ShooterKpiPart getShooterKpiPart() {
        return mShooterKpiPart;
    }

    public void setShooterKpiPart(ShooterKpiPart shooterKpiPart) {
        mShooterKpiPart = shooterKpiPart;
    }

    public EQIpAddressKpiPart getIpAddressKpiPart() {
        return mIpAddressKpiPart;
    }

    public BeaconKpiPart getBeaconKpiPart() {
        return mBeaconKpiPart;
    }

    public WifiAccessPointsKpiPart getWifiAccessPointsBegin_2() {
        return mWifiAccessPointsBegin;
    }

    public WifiAccessPointsKpiPart getWifiAccessPointsEnd_2() {
        return mWifiAccessPointsEnd;
    }

    /**
     * The home gateway's part, read after the test when the step scans the gateway (CPE).
     */
    public void setGatewayKpiPart(GatewayKpiPart gatewayKpiPart) {
        mGatewayKpiPart = gatewayKpiPart;
    }

    /**
     * How the test ended: its part's end id (2 failed, 5 aborted, as KpiTerminationChecker reads).
     */
    public int getTerminationCode() {
        return mShooterKpiPart.getEndId();
    }

    /**
     * The test's length: its part's session time.
     */
    @Override
    public long getDuration() {
        return mShooterKpiPart.getSessionTime();
    }

    @Override
    public long getSessionTime() {
        return mShooterKpiPart.getSessionTime();
    }

    /**
     * No part holds the test's activity time A: its session time, so the test adds
     * no time to success to the data-performance cube.
     */
    @Override
    public long getActivityTimeA() {
        return mShooterKpiPart.getSessionTime();
    }

    /**
     * The KPI's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    protected String getFormattedKpi() {
        return mShooterKpiPart + ";" + mIpAddressKpiPart + ";" + mBeaconKpiPart + ";" + mWifiAccessPointsBegin
                + ";" + mWifiAccessPointsEnd + ";" + getEventId();
    }
}
