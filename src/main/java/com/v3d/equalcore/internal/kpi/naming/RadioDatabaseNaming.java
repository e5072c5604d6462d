package com.v3d.equalcore.internal.kpi.naming;

/**
 * The naming side of the radio KPI part (EQRadioKpiPart names its table and columns itself).
 */
public interface RadioDatabaseNaming {
}
