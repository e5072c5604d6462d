package app.monitor;

/**
 * The radio technology of a cell, as NetworkMappers codes it (the network type codes of the radio
 * KPI's technology key).
 */
public enum RadioTech {
    UNKNOWN,
    GPRS,
    EDGE,
    UMTS,
    CDMA,
    EVDO_0,
    EVDO_A,
    _1xRTT,
    HSDPA,
    HSUPA,
    HSPA,
    IDEN,
    EVDO_B,
    LTE,
    EHRPD,
    HSPAP,
    GSM,
    DUAL_CARRIER,
    LTE_A,
    NR,
    NR_NSA,
    NR_SA
}
