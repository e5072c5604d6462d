package com.v3d.equalcore.internal.kpi.part;

import java.util.HashMap;

import lifecycle.StopReason;

/**
 * The part of a time-based (TBM) KPI: the period's length in ms, its end message, and the values
 * seen in it (bearer, netstat, data state), each as a string under its event's code, as the TBM
 * sessions and the bearer adapters put them.
 */
public class EQTbmKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private Long mDuration;

    private String mTerminaisonCodeMsg;

    private HashMap<Integer, String> mValues = new HashMap<>();

    public Long getDuration() {
        return mDuration;
    }

    public void setDuration(Long duration) {
        mDuration = duration;
    }

    /**
     * The duration as the Wire message carries it (an int32 of ms), null when none was set.
     */
    public Integer getProtoDuration() {
        return mDuration != null ? Integer.valueOf(mDuration.intValue()) : null;
    }

    public void setTerminaisonCodeMsg(String terminaisonCodeMsg) {
        mTerminaisonCodeMsg = terminaisonCodeMsg;
    }

    public String getProtoTerminaisonCodeMsg() {
        return mTerminaisonCodeMsg;
    }

    public HashMap<Integer, String> getValues() {
        return mValues;
    }

    public void addValue(StopReason event, String value) {
        mValues.put(event.getCode(), value);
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
}
