package com.v3d.equalcore.internal.kpi.part;

import com.v3d.equalcore.internal.kpi.enums.EQActivityConnectionStatus;
import com.v3d.equalcore.internal.kpi.enums.EQActivityType;

/**
 * The user's activity part of a KPI: whether the activity could be recognised, the activity, its
 * confidence and the time it was recognised (ms, null when none), as ActivityRecognitionProvider
 * fills it.
 */
public class EQActivityKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private EQActivityConnectionStatus mActivityConnectionStatus;

    private EQActivityType mActivityType;

    private int mConfidence;

    private Long mTimestamp;

    public EQActivityKpiPart() {
    }

    public EQActivityKpiPart(EQActivityConnectionStatus activityConnectionStatus) {
        mActivityConnectionStatus = activityConnectionStatus;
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
        return toString();
    }

    public EQActivityConnectionStatus getActivityConnectionStatus() {
        return mActivityConnectionStatus;
    }

    public void setActivityConnectionStatus(EQActivityConnectionStatus activityConnectionStatus) {
        mActivityConnectionStatus = activityConnectionStatus;
    }

    public EQActivityType getActivityType() {
        return mActivityType;
    }

    public void setActivityType(EQActivityType activityType) {
        mActivityType = activityType;
    }

    public int getConfidence() {
        return mConfidence;
    }

    public void setConfidence(int confidence) {
        mConfidence = confidence;
    }

    public Long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(Long timestamp) {
        mTimestamp = timestamp;
    }

    /**
     * The time it was recognised in seconds, 0 when none.
     */
    public long getTimestampInSeconds() {
        return mTimestamp != null ? mTimestamp / 1000 : 0;
    }
}
