package com.v3d.equalcore.internal.kpi.part;

import android.os.Bundle;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;

/**
 * One part of a measured KPI (radio, Wi-Fi, beacon, ...), stored in its own table of the agent's
 * KPI database: each part gives its row's key and its own formatted text. The providers fill a
 * part as they fill a KPI (KpiProviderService.fillKpi2), and a finished part travels in its bundle
 * (WebSession hands it on).
 */
public abstract class KpiPart implements EQKpiInterface {

    public abstract int getId();

    public abstract String formatKpi();

    /**
     * The part under "DATA", as the KPIs put themselves.
     */
    @Override
    public Bundle generateBundle() {
        Bundle data = new Bundle();
        data.putSerializable("DATA", this);
        return data;
    }
}
