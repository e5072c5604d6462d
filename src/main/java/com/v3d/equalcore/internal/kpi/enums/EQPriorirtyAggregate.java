package com.v3d.equalcore.internal.kpi.enums;

/**
 * What a KPI's network part (EQNetworkKpiPart) sums its time over: the radio technology of each
 * event, or its bearer (Wi-Fi when connected, else the radio technology), the two values
 * NetworkKpiProvider gives each event. A KPI gives it to its network part (EQKpiBaseFull).
 */
public enum EQPriorirtyAggregate {
    TECHNOLOGY,
    BEARER
}
