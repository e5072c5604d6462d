package com.v3d.equalcore.internal.kpi.part;

/**
 * The part of a network connectivity (netstat) KPI: the session's length in seconds, its end in
 * epoch seconds, and the last radio state seen under coverage (null when there was none), as
 * NetworkConnectivitySession.generateKpi builds it.
 */
public class EQNetstatKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private int mSessionTime;

    private int mEndTime;

    private EQRadioKpiPart mLastLocationUnderCoverage;

    public EQNetstatKpiPart(int sessionTime, int endTime, EQRadioKpiPart lastLocationUnderCoverage) {
        mSessionTime = sessionTime;
        mEndTime = endTime;
        mLastLocationUnderCoverage = lastLocationUnderCoverage;
    }

    /**
     * The session's length, in s.
     */
    public int getSessionTime() {
        return mSessionTime;
    }

    /**
     * The part's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        StringBuilder builder = new StringBuilder();
        builder.append(mSessionTime).append(";");
        builder.append(mEndTime).append(";");
        builder.append(mLastLocationUnderCoverage != null ? mLastLocationUnderCoverage.formatKpi() : "");
        return builder.toString();
    }
}
