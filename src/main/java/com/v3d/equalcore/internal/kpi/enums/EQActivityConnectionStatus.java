package com.v3d.equalcore.internal.kpi.enums;

/**
 * Whether the user's activity could be recognised for a KPI: recognised, not available (the OS
 * gives none), disabled by the scenario, or not known yet (ActivityRecognitionProvider sets it).
 */
public enum EQActivityConnectionStatus {
    UNKNOWN,
    SUCCESS,
    NOT_AVAILABLE,
    SCENARIO_DISABLED
}
