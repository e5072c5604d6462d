package com.v3d.equalcore.internal.kpi.enums;

/**
 * The user's activity as the agent records it (NetworkMappers.ActivityMapper maps the recognised
 * activity to it).
 */
public enum EQActivityType {
    UNKNOWN,
    STILL,
    ON_FOOT,
    WALKING,
    RUNNING,
    IN_BICYCLE,
    IN_VEHICLE,
    TILTING
}
