package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBase;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The KPI of a coverage measure (COVERAGE): the radio, SIM and location at one moment, as
 * CoverageKpiCollector fills it, once per SIM.
 */
public class EQCoverageKpi extends EQKpiBase {

    private static final long serialVersionUID = 1L;

    private int mId;

    public EQCoverageKpi(SessionMode mode) {
        super(TestType.COVERAGE, mode);
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's coverage_kpi).
     */
    public EQCoverageKpi() {
    }

    /**
     * A KPI for another SIM from the same measure: the location and activity collected for it are
     * shared, the other parts are new (each SIM's are filled in turn).
     */
    public EQCoverageKpi(EQCoverageKpi other) {
        this(other.getServiceMode());
        setGpsInfos(other.getGpsInfos());
        setActivity(other.getActivity());
    }

    /**
     * The KPI's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        return globalInfoToString();
    }

    /**
     * A measure at one moment has no length.
     */
    @Override
    public long getDuration() {
        return 0L;
    }
}
