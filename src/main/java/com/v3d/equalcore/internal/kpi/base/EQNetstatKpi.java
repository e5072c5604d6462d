package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.part.EQNetstatKpiPart;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The KPI of a network connectivity session (the NETSTAT service): the base parts, filled from the
 * session's start and end snapshots, and its netstat part.
 */
public class EQNetstatKpi extends EQKpiBase {

    private static final long serialVersionUID = 1L;

    private int mId;

    private EQNetstatKpiPart mNetstatKpiPart;

    public EQNetstatKpi(SessionMode mode, EQNetstatKpiPart netstatKpiPart) {
        super(TestType.NETSTAT, mode);
        mNetstatKpiPart = netstatKpiPart;
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's netstat_kpi).
     */
    public EQNetstatKpi() {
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
        return toString();
    }

    /**
     * The session's length, in ms.
     */
    @Override
    public long getDuration() {
        return mNetstatKpiPart.getSessionTime() * 1000L;
    }

    public EQNetstatKpiPart getNetstatKpiPart() {
        return mNetstatKpiPart;
    }
}
