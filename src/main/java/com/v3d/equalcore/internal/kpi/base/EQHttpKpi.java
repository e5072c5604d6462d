package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBaseFull;
import com.v3d.equalcore.internal.kpi.enums.EQPriorirtyAggregate;
import com.v3d.equalcore.internal.kpi.part.EQHttpKpiPart;

import app.telemetry.SessionEndEvent;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The KPI of an HTTP transfer test (HTTP): its part, as the test's runner (HttpExecutor) sets it
 * once the test is done, and how the test ended, as KpiTerminationChecker reads it (0 before).
 * The network part is summed over the bearers the test went through.
 */
public class EQHttpKpi extends EQKpiBaseFull implements SessionEndEvent {

    private static final long serialVersionUID = 1L;

    private int mId;

    private EQHttpKpiPart mHttpKpiPart = new EQHttpKpiPart();

    public EQHttpKpi(SessionMode mode) {
        super(TestType.HTTP, mode, EQPriorirtyAggregate.BEARER);
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's http_kpi).
     */
    public EQHttpKpi() {
    }

    /**
     * How the test ended: its end id (2 failed, 5 aborted).
     */
    public int getTerminationCode() {
        return mHttpKpiPart.getEndId() != null ? mHttpKpiPart.getEndId() : 0;
    }

    /**
     * The test's length: its part's session time.
     */
    @Override
    public long getDuration() {
        return mHttpKpiPart.getSessionTime() != null ? mHttpKpiPart.getSessionTime() : 0L;
    }

    @Override
    public long getSessionTime() {
        return getDuration();
    }

    /**
     * The test's activity time: its part's transfer time (0 while it is unknown).
     */
    @Override
    public long getActivityTimeA() {
        return mHttpKpiPart.getTransferTime() != null ? mHttpKpiPart.getTransferTime() : 0L;
    }

    public EQHttpKpiPart getHttpKpiPart() {
        return mHttpKpiPart;
    }

    public void setHttpKpiPart(EQHttpKpiPart httpKpiPart) {
        mHttpKpiPart = httpKpiPart;
    }

    /**
     * The KPI's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }
}
