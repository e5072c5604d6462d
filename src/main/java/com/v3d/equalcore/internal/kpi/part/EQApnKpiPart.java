package com.v3d.equalcore.internal.kpi.part;

import app.monitor.ProviderResult;

/**
 * The access point name of the data connection, as its provider answered it (KpiCollector copies
 * it onto the radio part at a KPI's end).
 */
public class EQApnKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private ProviderResult<String> mApn;

    /**
     * What the provider answered, null when no provider filled the part.
     */
    public ProviderResult<String> getApn() {
        return mApn;
    }

    public void setApn(ProviderResult<String> apn) {
        mApn = apn;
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
        return String.valueOf(mApn);
    }
}
