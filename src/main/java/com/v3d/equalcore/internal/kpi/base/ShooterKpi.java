package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBaseFull;
import com.v3d.equalcore.internal.kpi.enums.EQPriorirtyAggregate;
import com.v3d.equalcore.internal.kpi.part.BeaconKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQIpAddressKpiPart;
import com.v3d.equalcore.internal.kpi.part.GatewayKpiPart;
import com.v3d.equalcore.internal.kpi.part.ShooterKpiPart;
import com.v3d.equalcore.internal.kpi.part.ShooterUdpKpiPart;
import com.v3d.equalcore.internal.kpi.part.WifiAccessPointsKpiPart;

import app.telemetry.SessionEndEvent;
import app.telemetry.ThroughputEvent;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The KPI of a shooter test (SHOOTER, or UDP_SHOOTER for the UDP test): the test's own part, the
 * IP addresses, the beacon and the Wi-Fi access points at its start and end, and the event that
 * started it; the network part is summed over the bearers the test went through. The UDP test adds
 * its UDP part. As a ThroughputEvent it hands the app's speed test its direction's result: the part's
 * direction, end id, session time, the agent's average throughput and the minimum round-trip time.
 * No part measures a minimum or maximum throughput: both are NaN (not measured).
 */
public class ShooterKpi extends EQKpiBaseFull implements Cloneable, SessionEndEvent, ThroughputEvent {

    private static final long serialVersionUID = 1L;

    private int mId;

    private ShooterKpiPart mShooterKpiPart = new ShooterKpiPart();

    private ShooterUdpKpiPart mShooterUdpKpiPart = new ShooterUdpKpiPart();

    private EQIpAddressKpiPart mIpAddressKpiPart = new EQIpAddressKpiPart();

    private BeaconKpiPart mBeaconKpiPart = new BeaconKpiPart();

    private WifiAccessPointsKpiPart mWifiAccessPointsBegin = new WifiAccessPointsKpiPart();

    private WifiAccessPointsKpiPart mWifiAccessPointsEnd = new WifiAccessPointsKpiPart();

    private GatewayKpiPart mGatewayKpiPart;

    public ShooterKpi(SessionMode mode) {
        this(TestType.SHOOTER, mode);
    }

    public ShooterKpi(TestType testType, SessionMode mode) {
        super(testType, mode, EQPriorirtyAggregate.BEARER);
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's shooter_kpi).
     */
    public ShooterKpi() {
    }

    public ShooterKpiPart getShooterKpiPart() {
        return mShooterKpiPart;
    }

    public void setShooterKpiPart(ShooterKpiPart shooterKpiPart) {
        mShooterKpiPart = shooterKpiPart;
    }

    public ShooterUdpKpiPart getShooterUdpKpiPart() {
        return mShooterUdpKpiPart;
    }

    public void setShooterUdpKpiPart(ShooterUdpKpiPart shooterUdpKpiPart) {
        mShooterUdpKpiPart = shooterUdpKpiPart;
    }

    /**
     * The volume the test transferred: its part's.
     */
    public Long getVolume() {
        return mShooterKpiPart.getVolume();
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

    @Override
    public int getDirection() {
        return mShooterKpiPart.getDirection();
    }

    @Override
    public Double getAgentAverageThroughput() {
        return mShooterKpiPart.getAgentAverageThroughput();
    }

    @Override
    public Integer getRTTMinimum() {
        Long rttMinimum = mShooterKpiPart.getRttMinimum();
        return rttMinimum != null ? rttMinimum.intValue() : null;
    }

    @Override
    public double getMinThroughput() {
        return Double.NaN;
    }

    @Override
    public double getMaxThroughput() {
        return Double.NaN;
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

    /**
     * A builder of a copy of the KPI with a shooter part and a UDP part of its own (the other
     * parts are shared), as UdpShooterScenario takes the mScore engine's result.
     */
    public static Builder newBuilder(ShooterKpi kpi) {
        return new Builder(kpi);
    }

    public static final class Builder {

        private final ShooterKpi mKpi;

        private Builder(ShooterKpi kpi) {
            mKpi = kpi;
        }

        public ShooterKpi build() {
            try {
                ShooterKpi copy = (ShooterKpi) mKpi.clone();
                copy.mShooterKpiPart = mKpi.mShooterKpiPart.clone();
                copy.mShooterUdpKpiPart = mKpi.mShooterUdpKpiPart.clone();
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
