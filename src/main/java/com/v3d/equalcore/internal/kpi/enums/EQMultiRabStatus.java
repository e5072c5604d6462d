package com.v3d.equalcore.internal.kpi.enums;

/**
 * Data during a voice call (multi-RAB): seen, or not possible since the user turned mobile data
 * off. A call where neither was seen has none.
 */
public enum EQMultiRabStatus {
    DATA_DETECTED,
    DATA_DISABLED_BY_USER
}
