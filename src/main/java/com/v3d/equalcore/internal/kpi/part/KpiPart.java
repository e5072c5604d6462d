package com.v3d.equalcore.internal.kpi.part;

import java.io.Serializable;

/**
 * One part of a measured KPI (radio, Wi-Fi, beacon, ...), stored in its own table of the agent's
 * KPI database: each part gives its row's key and its own formatted text.
 */
public abstract class KpiPart implements Serializable {

    public abstract int getId();

    public abstract String formatKpi();
}
