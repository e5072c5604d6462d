package com.v3d.equalcore.internal.kpi.part;

/**
 * The UDP part of a UDP shooter test's KPI: what the mScore engine measured beyond the shooter
 * part, its maximum throughput (the result's th_max). UdpShooterScenario copies it from the
 * engine's result onto the KPI it sends.
 */
public class ShooterUdpKpiPart extends KpiPart implements Cloneable {

    private static final long serialVersionUID = 1L;

    private int mId;

    private Double mThroughputMax;

    /**
     * The part's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        return String.valueOf(mThroughputMax);
    }

    public Double getThroughputMax() {
        return mThroughputMax;
    }

    public void setThroughputMax(Double throughputMax) {
        mThroughputMax = throughputMax;
    }

    @Override
    public ShooterUdpKpiPart clone() {
        try {
            return (ShooterUdpKpiPart) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
