package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.part.EQApplicationStatisticsKpiPart;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The KPI of one application's use over a statistics period (APPLICATIONS_STATISTICS, passive):
 * its statistics part, as ApplicationKpiBuilder fills it from a statistics cube's row.
 */
public class EQApplicationStatisticsKpi extends EQKpiBase {

    private static final long serialVersionUID = 1L;

    private int mId;

    private final EQApplicationStatisticsKpiPart mApplicationStatisticsKpiPart = new EQApplicationStatisticsKpiPart();

    public EQApplicationStatisticsKpi() {
        super(TestType.APPLICATIONS_STATISTICS, SessionMode.SLM);
    }

    public EQApplicationStatisticsKpiPart getApplicationStatisticsKpiPart() {
        return mApplicationStatisticsKpiPart;
    }

    /**
     * The period's length: the part's duration.
     */
    @Override
    public long getDuration() {
        return mApplicationStatisticsKpiPart.getDuration();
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
        return getService() + ";" + getServiceMode() + ";" + mApplicationStatisticsKpiPart;
    }
}
