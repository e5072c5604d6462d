package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBaseFull;
import com.v3d.equalcore.internal.kpi.enums.EQPriorirtyAggregate;
import com.v3d.equalcore.internal.kpi.part.EQVideoKpiPart;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The KPI of a video streaming test (VIDEO_STREAMING), as KpiTerminationChecker reads it: how the test ended. The
 * network part is summed over the bearers the test went through. The video step's detector
 * (OverlayStepExecutor) sets the end id when the step fails or is cancelled, or takes the video's
 * part (EQVideoKpiPart) with its end id from the player (VideoStepExecutor).
 */
public class EQVideoKpi extends EQKpiBaseFull {

    private static final long serialVersionUID = 1L;

    private int mId;

    private int mTerminationCode;

    private EQVideoKpiPart mVideoPart;

    public EQVideoKpi(SessionMode mode) {
        super(TestType.VIDEO_STREAMING, mode, EQPriorirtyAggregate.BEARER);
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's video_kpi).
     */
    public EQVideoKpi() {
    }

    /**
     * How the test ended: its end id (2 failed, 5 aborted).
     */
    public int getTerminationCode() {
        return mTerminationCode;
    }

    public void setTerminationCode(int terminationCode) {
        mTerminationCode = terminationCode;
    }

    public void setVideoPart(EQVideoKpiPart part) {
        mVideoPart = part;
        mTerminationCode = part.getEndId();
    }

    /**
     * The test's length: its part's session time (0 before the part).
     */
    @Override
    public long getDuration() {
        return mVideoPart != null ? mVideoPart.getSessionTime() : 0L;
    }

    /**
     * The KPI's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }
}
