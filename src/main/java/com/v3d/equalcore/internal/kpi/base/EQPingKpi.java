package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBaseFull;
import com.v3d.equalcore.internal.kpi.enums.EQPriorirtyAggregate;
import com.v3d.equalcore.internal.kpi.part.EQPingKpiPart;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The KPI of a ping test (PING): its ping part; the network part is summed over the bearers the
 * test went through.
 */
public class EQPingKpi extends EQKpiBaseFull {

    private static final long serialVersionUID = 1L;

    private int mId;

    private final EQPingKpiPart mPingKpiPart = new EQPingKpiPart();

    public EQPingKpi(SessionMode mode) {
        super(TestType.PING, mode, EQPriorirtyAggregate.BEARER);
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's ping_kpi).
     */
    public EQPingKpi() {
    }

    public EQPingKpiPart getPingKpiPart() {
        return mPingKpiPart;
    }

    /**
     * The test's length: its connect time (0 while none was timed).
     */
    @Override
    public long getDuration() {
        Long pingTime = mPingKpiPart.getPingTime();
        return pingTime != null ? pingTime : 0L;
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
        return mPingKpiPart.formatKpi();
    }
}
