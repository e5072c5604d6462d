package com.v3d.equalcore.internal.kpi.naming;

/**
 * The naming side of the Wi-Fi access points KPI part (WifiAccessPointsKpiPart names its table and
 * columns itself).
 */
public interface WifiAccessPointsNaming {
}
