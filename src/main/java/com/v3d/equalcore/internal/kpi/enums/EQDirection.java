package com.v3d.equalcore.internal.kpi.enums;

/**
 * The direction of a call or a transfer. Its key is the code the KPI parts keep (the shooter's
 * direction: 1 upload, 2 download; a voice call's: 1 outgoing, 2 incoming) and is its ordinal,
 * which the test steps' serializers write and read back.
 */
public enum EQDirection {
    UNKNOWN(0),
    OUTGOING(1),
    INCOMING(2);

    private final int key;

    EQDirection(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
