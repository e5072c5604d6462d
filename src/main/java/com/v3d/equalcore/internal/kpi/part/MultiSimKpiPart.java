package com.v3d.equalcore.internal.kpi.part;

import java.util.ArrayList;
import java.util.List;

/**
 * One SIM part for each SIM of the device (KpiProviderService adds one per SIM it knows).
 */
public class MultiSimKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private final ArrayList<EQSimKpiPart> mSimKpiParts = new ArrayList<>();

    public List<EQSimKpiPart> getSimKpiParts() {
        return mSimKpiParts;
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
        return String.valueOf(mSimKpiParts);
    }
}
