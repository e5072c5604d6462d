package com.v3d.equalcore.internal.kpi.part;

/**
 * Free values a filter or a plugin adds to a KPI (LambertKpiFilter puts the location's Lambert
 * coordinates in the two doubles).
 */
public class EQCustomKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private Double mCustomDouble1;

    private Double mCustomDouble2;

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

    public void setCustomDouble1(double customDouble1) {
        mCustomDouble1 = customDouble1;
    }

    public void setCustomDouble2(double customDouble2) {
        mCustomDouble2 = customDouble2;
    }
}
