package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBaseFull;
import com.v3d.equalcore.internal.kpi.enums.EQPriorirtyAggregate;
import com.v3d.equalcore.internal.kpi.part.EQDorriRioPart;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The KPI of a web page test (WEB): its page part; the network part is summed over the bearers
 * the test went through.
 */
public class EQDorriRio extends EQKpiBaseFull {

    private static final long serialVersionUID = 1L;

    private int mId;

    private EQDorriRioPart mDorriRioPart = new EQDorriRioPart();

    public EQDorriRio(SessionMode mode) {
        super(TestType.WEB, mode, EQPriorirtyAggregate.BEARER);
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's web_kpi).
     */
    public EQDorriRio() {
    }

    public EQDorriRioPart getDorriRioPart() {
        return mDorriRioPart;
    }

    public void setDorriRioPart(EQDorriRioPart part) {
        mDorriRioPart = part;
    }

    /**
     * How the test ended: its part's end id (0 while unset; 2 failed, 5 aborted, as
     * KpiTerminationChecker reads).
     */
    public int getTerminationCode() {
        return mDorriRioPart.getEndId();
    }

    /**
     * The test's length: its part's session time (0 while unset).
     */
    @Override
    public long getDuration() {
        return mDorriRioPart.getSessionTime();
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
        return String.valueOf(mDorriRioPart);
    }
}
