package com.v3d.equalcore.internal.kpi.part;

import java.util.ArrayList;

/**
 * The radio states seen while a KPI is collected (a voice call): RadioEventCollector adds one
 * filled radio part at each radio event, in the order they come.
 */
public class EQRadioEventKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private final ArrayList<EQRadioKpiPart> mRadioEventList = new ArrayList<>();

    public void addRadioEvent(EQRadioKpiPart radioKpiPart) {
        mRadioEventList.add(radioKpiPart);
    }

    public ArrayList<EQRadioKpiPart> getRadioEventList() {
        return mRadioEventList;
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
        return String.valueOf(mRadioEventList);
    }
}
