package com.v3d.equalcore.internal.kpi.part;

/**
 * Whether the device's screen is on (ScreenStateProvider reads it when the part is filled).
 */
public class EQScreenKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private boolean mScreenOn;

    public boolean isScreenOn() {
        return mScreenOn;
    }

    public void setScreenOn(boolean screenOn) {
        mScreenOn = screenOn;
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

    @Override
    public String toString() {
        return String.valueOf(mScreenOn);
    }
}
